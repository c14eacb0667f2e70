/*
 * Corrects symbol errors in a received Reed–Solomon codeword in place, with all arithmetic done
 * through one shared GaloisField. decode evaluates the syndromes and hands them to
 * runEuclideanAlgorithm, which returns the error locator and error evaluator polynomials.
 * findErrorLocations finds the locator's roots, and findErrorMagnitudes applies Forney's formula
 * to the evaluator, the locator and those roots. The magnitudes are then subtracted from the
 * received symbols at the located positions. Any step that finds the codeword beyond correction
 * throws ChecksumException.
 */
package app.reedsolomon;

import com.google.zxing.ChecksumException;

public final class ReedSolomonDecoder {
   private final GaloisField field;

   public ReedSolomonDecoder() {
      this.field = GaloisField.DEFAULT;
   }

   // Roots of the error locator, found by trying every field element
   private int[] findErrorLocations(GaloisPoly errorLocator) throws ChecksumException {
      // The locator's degree is the number of errors it claims. The roots of the locator are the
      // inverses of the error locations, so each root i is stored as its inverse. The loop starts
      // at 1 because zero has no inverse, and it stops once every expected root is found.
      int numErrors = errorLocator.getDegree();
      int[] result = new int[numErrors];
      int found = 0;
      for (int i = 1; i < this.field.getSize() && found < numErrors; ++i) {
         if (errorLocator.evaluateAt(i) == 0) {
            result[found] = this.field.inverse(i);
            ++found;
         }
      }

      // Fewer roots than the degree means the locator does not split into distinct roots in this
      // field, so there are more errors than can be corrected.
      if (found != numErrors) {
         throw ChecksumException.getChecksumInstance();
      } else {
         return result;
      }
   }

   private int[] findErrorMagnitudes(GaloisPoly errorEvaluator, GaloisPoly errorLocator, int[] errorLocations) {
      // Builds the formal derivative: the x^i term of the locator becomes i times its coefficient
      // at x^(i-1), with i passed through field.multiply. The array is highest degree first, so
      // for degree 2 the i=2 term lands at index 0 (x^1) and the i=1 term lands at index 1 (x^0).
      int locatorDegree = errorLocator.getDegree();
      int[] derivativeCoefficients = new int[locatorDegree];
      for (int i = 1; i <= locatorDegree; i++) {
         derivativeCoefficients[locatorDegree - i] = this.field.multiply(i, errorLocator.getCoefficient(i));
      }
      GaloisPoly formalDerivative = new GaloisPoly(this.field, derivativeCoefficients);
      int count = errorLocations.length;
      int[] result = new int[count];
      for (int i = 0; i < count; i++) {
         int locationInverse = this.field.inverse(errorLocations[i]);
         // Forney's formula gives magnitude = -omega(X^-1) / sigma'(X^-1) for error location X.
         // Subtracting from 0 is the negation, and multiplying by the inverse of the derivative
         // value is the division.
         int numerator = this.field.subtract(0, errorEvaluator.evaluateAt(locationInverse));
         int denominator = this.field.inverse(formalDerivative.evaluateAt(locationInverse));
         result[i] = this.field.multiply(numerator, denominator);
      }
      return result;
   }

   /**
    * Extended Euclidean algorithm on x^degree and the syndrome polynomial. Each round divides the
    * older remainder by the newer one and updates t alongside, so t times the syndrome stays
    * congruent to the remainder modulo x^degree. It stops once the remainder's degree drops below
    * degree/2; the last t is the error locator and the last remainder is the evaluator. With 10 EC
    * codewords, it stops at a remainder of degree 4 or less.
    */
   private GaloisPoly[] runEuclideanAlgorithm(GaloisPoly rLast, GaloisPoly r, int degree) throws ChecksumException {
      if (rLast.getDegree() < r.getDegree()) {
         GaloisPoly temp = r;
         r = rLast;
         rLast = temp;
      }

      GaloisPoly tLast = this.field.getZero();
      GaloisPoly t = this.field.getOne();

      while (true) {
         // Shifts the pairs along: the previous divisor becomes the dividend and the newest
         // remainder becomes the divisor, and the t values move the same way.
         GaloisPoly rLastLast = r;
         r = rLast;
         rLast = rLastLast;
         GaloisPoly tLastLast = tLast;
         tLast = t;
         if (rLast.getDegree() < degree / 2) {
            break;
         }

         // A zero remainder reached before the degree bound means these syndromes cannot yield a
         // locator.
         if (rLast.isZero()) {
            throw ChecksumException.getChecksumInstance();
         }

         GaloisPoly quotient = this.field.getZero();
         int leadingTerm = rLast.getCoefficient(rLast.getDegree());
         int leadingTermInverse = this.field.inverse(leadingTerm);

         // Polynomial long division: each pass cancels the leading term of r and adds the matching
         // monomial to the quotient, until r's degree falls below the divisor's.
         while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
            int degreeDiff = r.getDegree() - rLast.getDegree();
            int scale = this.field.multiply(r.getCoefficient(r.getDegree()), leadingTermInverse);
            quotient = quotient.add(this.field.buildMonomial(degreeDiff, scale));
            r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
         }

         // Equivalent to the usual update t = tLastLast - quotient·tLast.
         t = quotient.multiply(tLast).subtract(tLastLast).negative();
      }

      // Both results are scaled so the locator's constant term is 1. A zero constant term cannot
      // be scaled this way and means decoding failed.
      int sigmaAtZero = tLast.getCoefficient(0);
      if (sigmaAtZero == 0) {
         throw ChecksumException.getChecksumInstance();
      } else {
         int inverse = this.field.inverse(sigmaAtZero);
         return new GaloisPoly[]{tLast.multiplyByScalar(inverse), rLast.multiplyByScalar(inverse)};
      }
   }

   /**
    * Returns how many symbols were corrected, or 0 when every syndrome is zero. The corrections
    * are written into received itself.
    */
   public int decode(int[] received, int numEcCodewords, int[] erasures) throws ChecksumException {
      GaloisPoly poly = new GaloisPoly(this.field, received);
      int[] syndromes = new int[numEcCodewords];
      boolean hasError = false;

      // Syndrome S_i is the received polynomial evaluated at exp(i), for i from 1 to
      // numEcCodewords. S_numEcCodewords is stored first, so the highest-first polynomial built
      // from this array has S_1 as its constant term.
      for (int i = numEcCodewords; i > 0; i--) {
         int evaluated = poly.evaluateAt(this.field.exp(i));
         syndromes[numEcCodewords - i] = evaluated;
         if (evaluated != 0) {
            hasError = true;
         }
      }

      if (!hasError) {
         return 0;
      } else {
         GaloisPoly knownErrors = this.field.getOne();
         if (erasures != null) {
            for (int erasure : erasures) {
               int location = this.field.exp(received.length - 1 - erasure);
               int[] termCoefficients = new int[2];
               termCoefficients[0] = this.field.subtract(0, location);
               termCoefficients[1] = 1;
               knownErrors = knownErrors.multiply(new GaloisPoly(this.field, termCoefficients));
            }
         }

         GaloisPoly syndrome = new GaloisPoly(this.field, syndromes);
         // x^numEcCodewords is the modulus that the syndrome polynomial is reduced against.
         GaloisPoly[] sigmaOmega = this.runEuclideanAlgorithm(this.field.buildMonomial(numEcCodewords, 1), syndrome, numEcCodewords);
         GaloisPoly sigma = sigmaOmega[0];
         GaloisPoly omega = sigmaOmega[1];
         int[] errorLocations = this.findErrorLocations(sigma);
         int[] errorMagnitudes = this.findErrorMagnitudes(omega, sigma, errorLocations);

         for (int i = 0; i < errorLocations.length; ++i) {
            // Symbols are indexed from the end, so location exp(e) maps to index length-1-e; in a
            // 10-symbol codeword, exp(3) is index 6. A power of length or more gives a negative
            // index, which is rejected.
            int position = received.length - 1 - this.field.log(errorLocations[i]);
            if (position < 0) {
               throw ChecksumException.getChecksumInstance();
            }

            received[position] = this.field.subtract(received[position], errorMagnitudes[i]);
         }

         return errorLocations.length;
      }
   }
}
