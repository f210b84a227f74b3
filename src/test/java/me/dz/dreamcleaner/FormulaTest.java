/*
 * Feeds fixed strings to FlexibleFormula.mathematical and compares each double result, covering
 * precedence, left-to-right folding, a leading minus and brackets.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import me.dz.dreamcleaner.manager.FlexibleFormula;
import org.junit.jupiter.api.Test;

/** The mob amount formula: precedence, left-to-right folding, signs, brackets, negative brackets. */
public class FormulaTest {

    @Test
    public void evaluatesLikeArithmetic() {
        // Examples: 8/2*3 folds left to 4*3 = 12, and 12/(1-4)*2 becomes 12/-3*2 = -8.
        Map.of("10-2*3", 4.0, "-2*3", -6.0, "1-2*3+4", -1.0, "100-(2+3)*4", 80.0, "8/2*3", 12.0,
                "8*2/4", 4.0, "100+3*10", 130.0, "(3+5)*20", 160.0, "10/4", 2.5, "12/(1-4)*2", -8.0)
                .forEach((formula, value) -> assertEquals(value, FlexibleFormula.mathematical(formula), formula));
    }
}
