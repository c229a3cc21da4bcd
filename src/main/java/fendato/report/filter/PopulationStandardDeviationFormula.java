package fendato.report.filter;

/**
 * The standard deviation of the numbers as a whole population.
 */
public class PopulationStandardDeviationFormula extends StandardDeviationFormula {
   protected boolean isPopulation() {
      return true;
   }
}
