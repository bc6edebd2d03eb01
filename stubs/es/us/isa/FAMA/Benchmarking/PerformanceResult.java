// Stand-in for FaMa's PerformanceResult: what a reasoner's ask returns.
package es.us.isa.FAMA.Benchmarking;

public interface PerformanceResult {
}
