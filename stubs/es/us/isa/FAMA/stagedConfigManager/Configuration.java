// Stand-in for FaMa's staged Configuration: the project's reasoners take it and ignore it.
package es.us.isa.FAMA.stagedConfigManager;

public class Configuration {
}
