// Stand-in for FaMa's Choco valid question: does choco-solver find a product of the model?
package es.us.isa.ChocoReasoner.questions;

import es.us.isa.FAMA.Reasoner.questions.ValidQuestion;

import org.chocosolver.solver.Model;

public class ChocoValidQuestion implements ValidQuestion {

	private boolean valid;

	public void answer(Model model) {
		valid = model.getSolver().solve();
	}

	@Override
	public boolean isValid() {
		return valid;
	}
}
