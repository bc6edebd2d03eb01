// Stand-in for FaMa's VariabilityElement: a named element of a model.
package es.us.isa.FAMA.models.variabilityModel;

public abstract class VariabilityElement {

	private String name;

	protected VariabilityElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
