// Stand-in for BeTTy's AbstractFMGenerator: makes a feature model to the given characteristics.
package es.us.isa.generator.FM;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;

public abstract class AbstractFMGenerator {

	public abstract FAMAFeatureModel generateFM(GeneratorCharacteristics characteristics);
}
