/*
 * Tests for the j$.time Year value, reading its fields directly since the test is in the same
 * package. They cover era and year-of-era fields, decade arithmetic, switching era, the range
 * check in of(), and a serialization round trip that ends in an equal Year.
 */
package j$.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.DateTimeException;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import org.junit.Test;

public class YearValueTest {

    @Test
    public void positiveYearIsItsOwnYearOfEraInEraOne() {
        Year year = Year.of(2024);
        assertEquals(2024L, year.getLong(ChronoField.YEAR_OF_ERA));
        assertEquals(1L, year.getLong(ChronoField.ERA));
    }

    @Test
    public void yearZeroIsYearOneOfEraZero() {
        Year year = Year.of(0);
        // Year 0 maps to year-of-era 1 - 0 = 1 in era 0.
        assertEquals(1L, year.getLong(ChronoField.YEAR_OF_ERA));
        assertEquals(0L, year.getLong(ChronoField.ERA));
    }

    @Test
    public void plusDecadesAddsTenYearsEach() {
        // Three decades add 30 years: 2024 + 30 = 2054.
        assertEquals(2054, Year.of(2024).plus(3, ChronoUnit.DECADES).year);
    }

    @Test
    public void switchingEraMirrorsTheYear() {
        Year year = Year.of(2024);
        // Era 0 mirrors the year as 1 - 2024 = -2023; asking for the era it already has returns
        // the same instance.
        assertEquals(-2023, year.with(ChronoField.ERA, 0).year);
        assertSame(year, year.with(ChronoField.ERA, 1));
    }

    @Test(expected = DateTimeException.class)
    public void yearOutsideRangeIsRejected() {
        // This value is past java.time's largest allowed year, 999,999,999.
        Year.of(1_000_000_000);
    }

    @Test
    public void serializationRoundTripsToAnEqualYear() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A negative year checks that the sign survives the round trip.
            out.writeObject(Year.of(-42));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Reading back rebuilds the value through Year.of, so it compares equal to the
            // original.
            assertEquals(Year.of(-42), in.readObject());
        }
    }
}
