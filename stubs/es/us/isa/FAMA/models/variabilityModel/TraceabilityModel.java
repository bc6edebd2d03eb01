// Stand-in for FaMa's TraceabilityModel: each feature name to its alternative sets of component
// names.
package es.us.isa.FAMA.models.variabilityModel;

import java.util.List;
import java.util.Map;

public class TraceabilityModel {

	private Map<String, List<List<String>>> traceabilityOrgMap;

	public Map<String, List<List<String>>> getTraceabilityOrgMap() {
		return traceabilityOrgMap;
	}

	public void setTraceabilityOrgMap(Map<String, List<List<String>>> traceabilityOrgMap) {
		this.traceabilityOrgMap = traceabilityOrgMap;
	}
}
