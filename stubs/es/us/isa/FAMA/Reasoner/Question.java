// Stand-in for FaMa's Question (FaMa is served by no registry): the type of every question a reasoner is asked.
package es.us.isa.FAMA.Reasoner;

public interface Question {
}
