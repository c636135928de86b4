package j$.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import j$.time.temporal.a_2;
import j$.time.temporal.b_2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class YearValueTest {

    @Test
    public void positiveYearIsItsOwnYearOfEraInEraOne() {
        v_2 year = v_2.r(2024);
        assertEquals(2024L, year.i(a_2.YEAR_OF_ERA));
        assertEquals(1L, year.i(a_2.ERA));
    }

    @Test
    public void yearZeroIsYearOneOfEraZero() {
        v_2 year = v_2.r(0);
        assertEquals(1L, year.i(a_2.YEAR_OF_ERA));
        assertEquals(0L, year.i(a_2.ERA));
    }

    @Test
    public void plusDecadesAddsTenYearsEach() {
        assertEquals(2054, v_2.r(2024).d(3, b_2.DECADES).a);
    }

    @Test
    public void switchingEraMirrorsTheYear() {
        v_2 year = v_2.r(2024);
        assertEquals(-2023, year.c(0, a_2.ERA).a);
        assertSame(year, year.c(1, a_2.ERA));
    }

    @Test(expected = c_2.class)
    public void yearOutsideRangeIsRejected() {
        v_2.r(1_000_000_000);
    }

    @Test
    public void serializationRoundTripsToAnEqualYear() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(v_2.r(-42));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(v_2.r(-42), in.readObject());
        }
    }
}
