// Stand-in for FaMa's ValidQuestion: does the model have at least one product?
package es.us.isa.FAMA.Reasoner.questions;

import es.us.isa.FAMA.Reasoner.Question;

public interface ValidQuestion extends Question {

	boolean isValid();
}
