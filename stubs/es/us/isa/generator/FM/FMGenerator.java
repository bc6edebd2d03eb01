// Stand-in for BeTTy's FMGenerator: a seeded random tree of exactly the requested number of
// features (F1 the root, then F2, F3... in order) under mandatory, optional, or and alternative
// relations, with requires and excludes between random features for the requested percentage of
// cross-tree constraints. The same seed gives the same model.
package es.us.isa.generator.FM;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.featureModel.Cardinality;
import es.us.isa.FAMA.models.featureModel.GenericRelation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FMGenerator extends AbstractFMGenerator {

	@Override
	public FAMAFeatureModel generateFM(GeneratorCharacteristics characteristics) {
		Random r = new Random(characteristics.getSeed());
		int n = characteristics.getNumberOfFeatures();
		List<Feature> features = new ArrayList<>();
		features.add(new Feature("F1"));
		FAMAFeatureModel fm = new FAMAFeatureModel(features.get(0));
		while (features.size() < n) {
			Feature parent = features.get(r.nextInt(features.size()));
			// 0 mandatory, 1 optional, 2 or, 3 alternative; a group needs two children
			int kind = r.nextInt(4);
			int size = Math.min(2 + r.nextInt(3), n - features.size());
			if (kind < 2 || size < 2) {
				kind = kind % 2;
				size = 1;
			}
			Cardinality card = new Cardinality(kind == 1 ? 0 : 1, kind == 2 ? size : 1);
			GenericRelation rel = new GenericRelation(kind < 2 ? "binaryRelation" : "setRelation", "R" + features.size(), parent, card);
			for (int i = 0; i < size; i++) {
				Feature child = new Feature("F" + (features.size() + 1));
				features.add(child);
				rel.children.add(child);
			}
			parent.getRelations().add(rel);
		}
		int ctc = n * characteristics.getPercentageCTC() / 100;
		for (int i = 1; i <= ctc && n > 1; i++) {
			Feature origin = features.get(r.nextInt(n));
			Feature destination = features.get(r.nextInt(n));
			while (destination == origin) {
				destination = features.get(r.nextInt(n));
			}
			GenericRelation dep = new GenericRelation(r.nextBoolean() ? "requires" : "excludes", "C" + i, origin, null);
			dep.children.add(destination);
			fm.getDependencies().add(dep);
		}
		return fm;
	}
}
