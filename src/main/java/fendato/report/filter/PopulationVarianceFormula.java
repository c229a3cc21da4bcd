package fendato.report.filter;

/**
 * The variance of the numbers as a whole population.
 */
public class PopulationVarianceFormula extends VarianceFormula {
   protected boolean isPopulation() {
      return true;
   }
}
