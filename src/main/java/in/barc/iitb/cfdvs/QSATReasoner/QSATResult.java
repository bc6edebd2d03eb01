package in.barc.iitb.cfdvs.QSATReasoner;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;

/**
 * The answer of CirQit to one question: resultFlag is false when it found no solution, and
 * qsatDump is all that it reported.
 */
public class QSATResult implements PerformanceResult {

	private boolean resultFlag;
	private String qsatDump;

	public boolean isResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(boolean resultFlag) {
		this.resultFlag = resultFlag;
	}

	public void setQsatDump(String qsatDump) {
		this.qsatDump = qsatDump;
	}
}
