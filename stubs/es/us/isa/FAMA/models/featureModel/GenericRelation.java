// Stand-in for FaMa's relations: one relation of a feature model, of the kinds of the XML form.
package es.us.isa.FAMA.models.featureModel;

import java.util.ArrayList;
import java.util.List;

public class GenericRelation {

	/** binaryRelation, setRelation, requires or excludes */
	public final String kind;
	public final String name;
	/** The parent of a tree relation; the origin of a requires or an excludes. */
	public final GenericFeature parent;
	/** The children of a tree relation; the one destination of a requires or an excludes. */
	public final List<GenericFeature> children = new ArrayList<>();
	/** Null for a requires or an excludes. */
	public final Cardinality cardinality;

	public GenericRelation(String kind, String name, GenericFeature parent, Cardinality cardinality) {
		this.kind = kind;
		this.name = name;
		this.parent = parent;
		this.cardinality = cardinality;
	}
}
