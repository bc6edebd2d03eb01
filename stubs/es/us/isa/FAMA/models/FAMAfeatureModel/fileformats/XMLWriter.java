// Stand-in for FaMa's XMLWriter: writes a feature model in the plain XML form that XMLReader reads.
package es.us.isa.FAMA.models.FAMAfeatureModel.fileformats;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLWriter {

	public void writeFile(String fileName, VariabilityModel model) throws Exception {
		FAMAFeatureModel fm = (FAMAFeatureModel) model;
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element top = doc.createElement("feature-model");
		doc.appendChild(top);
		top.appendChild(feature(doc, fm.getRoot()));
		for (GenericRelation dep : fm.getDependencies()) {
			Element e = doc.createElement(dep.kind);
			e.setAttribute("name", dep.name);
			e.setAttribute("feature", dep.parent.getName());
			e.setAttribute(dep.kind, dep.children.get(0).getName());
			top.appendChild(e);
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
	}

	private Element feature(Document doc, Feature f) {
		Element e = doc.createElement("feature");
		e.setAttribute("name", f.getName());
		for (GenericRelation rel : f.getRelations()) {
			Element r = doc.createElement(rel.kind);
			r.setAttribute("name", rel.name);
			// Like the reader, this stub writes min and max as attributes and children as feature
			// elements, where FaMa's XML format writes a cardinality element and solitaryFeature
			// or groupedFeature children.
			r.setAttribute("min", Integer.toString(rel.cardinality.getMin()));
			r.setAttribute("max", Integer.toString(rel.cardinality.getMax()));
			for (GenericFeature child : rel.children) {
				r.appendChild(feature(doc, (Feature) child));
			}
			e.appendChild(r);
		}
		return e;
	}
}
