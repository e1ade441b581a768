/*
 * Runs a fixed sequence of 66 resolve() calls, each on a fresh instance, and throws every result
 * away. The sequence therefore matters only for what those calls do besides returning a value. No
 * step is guarded: the first throwable from any step leaves runAllSteps and every later step is
 * skipped. That makes each call's position part of its behaviour when an earlier step fails.
 */
package app.strings;

public final class StepRunner {
    public static void runAllSteps() {
        new InitStepDt().resolve();
        new InitStepDx().resolve();
        new InitStepDu().resolve();
        new InitStepDv().resolve();
        new InitStepDw().resolve();
        new InitStepDy().resolve();
        new InitStepDz().resolve();
        new InitStepEd().resolve();
        new InitStepEa().resolve();
        new InitStepEb().resolve();
        new InitStepEc().resolve();
        new InitStepEe().resolve();
        new InitStepEf().resolve();
        new InitStepEj().resolve();
        new InitStepEg().resolve();
        new InitStepEh().resolve();
        new InitStepEi().resolve();
        new InitStepEk().resolve();
        new InitStepDn().resolve();
        new InitStepDr().resolve();
        new InitStepDo().resolve();
        new InitStepDp().resolve();
        new InitStepDq().resolve();
        new InitStepDs().resolve();
        new InitStepEl().resolve();
        new InitStepCg().resolve();
        new InitStepCi().resolve();
        new InitStepCk().resolve();
        new InitStepCh().resolve();
        new InitStepCj().resolve();
        new InitStepCl().resolve();
        new InitStepCd().resolve();
        new InitStepCe().resolve();
        new InitStepCf().resolve();
        new InitStepCm().resolve();
        // Its returned string is discarded, so what counts here is its failure path. It reads
        // GameState.cipherKey and cipherIv, which must hold usable values by now; if decryption or
        // the index lookup fails it throws AssertionFailedError and the 30 steps after it never
        // run.
        new EncodedLookup().resolve();
        new InitStepBz().resolve();
        new InitStepCa().resolve();
        new InitStepCb().resolve();
        new InitStepCc().resolve();
        new InitStepCt().resolve();
        new InitStepCu().resolve();
        new InitStepCq().resolve();
        new InitStepCn().resolve();
        new InitStepDl().resolve();
        new InitStepDf().resolve();
        new InitStepDe().resolve();
        new InitStepDd().resolve();
        new InitStepCx().resolve();
        new InitStepDk().resolve();
        new InitStepCs().resolve();
        new InitStepDm().resolve();
        new InitStepDb().resolve();
        new InitStepCp().resolve();
        new InitStepDj().resolve();
        new InitStepDc().resolve();
        new InitStepCw().resolve();
        new InitStepCz().resolve();
        new InitStepDa().resolve();
        new InitStepDg().resolve();
        new InitStepCr().resolve();
        new InitStepDi().resolve();
        new InitStepDh().resolve();
        new InitStepCo().resolve();
        new InitStepCy().resolve();
        new InitStepCv().resolve();
    }
}
