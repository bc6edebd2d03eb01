// Stand-in for FaMa's XMLReader: reads a feature model in the plain XML form (feature,
// binaryRelation, setRelation, requires, excludes).
package es.us.isa.FAMA.models.FAMAfeatureModel.fileformats;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.featureModel.Cardinality;
import es.us.isa.FAMA.models.featureModel.GenericRelation;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLReader {

	private final Map<String, Feature> byName = new HashMap<>();

	public VariabilityModel parseFile(String fileName) throws Exception {
		byName.clear();
		Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
		FAMAFeatureModel fm = null;
		for (Element e : children(doc)) {
			if (e.getTagName().equals("feature")) {
				fm = new FAMAFeatureModel(feature(e));
			} else {
				// requires or excludes: the destination is in the attribute named as the element
				GenericRelation dep = new GenericRelation(e.getTagName(), e.getAttribute("name"), lookUp(e.getAttribute("feature")), null);
				dep.children.add(lookUp(e.getAttribute(e.getTagName())));
				fm.getDependencies().add(dep);
			}
		}
		return fm;
	}

	private Feature feature(Element e) {
		Feature f = new Feature(e.getAttribute("name"));
		byName.put(f.getName(), f);
		for (Element r : children(e)) {
			// This stub reads min and max as attributes of each relation element and every child
			// as a feature element. FaMa's own XML format instead nests a cardinality element and
			// names children solitaryFeature or groupedFeature.
			Cardinality card = new Cardinality(Integer.parseInt(r.getAttribute("min")), Integer.parseInt(r.getAttribute("max")));
			GenericRelation rel = new GenericRelation(r.getTagName(), r.getAttribute("name"), f, card);
			for (Element child : children(r)) {
				rel.children.add(feature(child));
			}
			f.getRelations().add(rel);
		}
		return f;
	}

	private Feature lookUp(String name) {
		Feature f = byName.get(name);
		if (f == null) {
			throw new IllegalArgumentException("Unknown feature " + name);
		}
		return f;
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
