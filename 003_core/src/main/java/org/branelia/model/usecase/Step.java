/*
 * Gives a scenario item access to its own nested scenario.
 */
package org.branelia.model.usecase;

public interface Step extends ScenarioItem {
	Scenario getScenario();
}
