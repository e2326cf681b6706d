/*
 * Checks P1Time conversion between minutes, hours and nights, and the message format of
 * P1Exception and P1RuntimeException.
 */
package edu.velnero.phase1.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Times convert between units, and exceptions name their code.
 */
public class P1TimeTest {

    @Test
    public void convertsBetweenUnits() {
        P1Time ninety = new P1Time(90, P1Time.Units.MINUTES);
        // 90 minutes ÷ 60 = 1.5 hours; the 1e-9 tolerance allows for floating-point rounding.
        assertEquals(1.5, ninety.convertTimeAmountTo(P1Time.Units.HOURS), 1e-9);
        assertEquals(new P1Time(1.5, P1Time.Units.HOURS), ninety.convertTo(P1Time.Units.HOURS));

        P1Time night = new P1Time(1, P1Time.Units.NIGHTS);
        assertEquals(P1Time.HOURS_PER_NIGHT, night.convertTimeAmountTo(P1Time.Units.HOURS), 1e-9);
        // Nights to minutes and back gives 1 again, so the two conversions undo each other.
        assertEquals(1, night.convertTo(P1Time.Units.MINUTES).convertTimeAmountTo(P1Time.Units.NIGHTS),
                     1e-9);
    }

    @Test
    public void exceptionMessageCarriesItsCode() {
        P1Exception ex = new P1Exception(P1Exception.NOT_FOUND_ERR, "no such observatory");
        assertEquals("NOT_FOUND_ERR: no such observatory", ex.getMessage());
        // A code with no name shows as UNKNOWN_ERR with its number in parentheses.
        assertTrue(new P1RuntimeException((short) 42, "odd").getMessage().startsWith("UNKNOWN_ERR(42): "));
    }
}
