package es.us.isa.Sat4jReasoner.questions;

/**
 * Answers whether the line has a product. That is what Sat4jVoidProductModelQuestion answers in
 * isValid, so this question is the same one under the name the VALID job asks for.
 */
public class Sat4jValidModelQuestion extends Sat4jVoidProductModelQuestion {
}
