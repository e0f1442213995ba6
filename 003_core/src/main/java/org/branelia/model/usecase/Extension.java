/*
 * Gives a scenario item access to its own nested scenario.
 */
package org.branelia.model.usecase;

public interface Extension extends ScenarioItem {
	Scenario getScenario();
}
