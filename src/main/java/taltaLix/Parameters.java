package taltaLix;

/**
 * Describes each index i by F and G at integer points k, plus slopes and next breakpoints in both
 * directions, where a slope of Integer.MAX_VALUE means none, and by callbacks that receive bounds.
 */
public interface Parameters {
    int getN();

    boolean useGeneralCase(int i);

    int evaluateF(int i, int k);

    int evaluateG(int i, int k);

    int getArgminF(int i);

    int getDeltaP(int i, int k);

    int getBPP(int i, int k);

    int getDeltaN(int i, int k);

    int getBPN(int i, int k);

    void enforceGLessThanOrEqual(int i, int v);

    void enforceGGreaterThanOrEqual(int i, int v);

    void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int bound);
}
