/*
 * matrix[i][j] set to 1 means an edge from i to j and null means none; search lists vertices so
 * each comes after all its ancestors, and returns null for a cycle anywhere, even one avoiding
 * vertex 0 or a self-loop.
 */
package org.branelia.nlp.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class TopologicalSearchProcesorTest {
	@Test
	public void ordersEveryVertexAfterItsAncestorsAndRejectsCycles() {
		// edges 2->0, 0->1, 2->3, 3->1
		Integer[][] matrix = new Integer[4][4];
		matrix[2][0] = matrix[0][1] = matrix[2][3] = matrix[3][1] = 1;
		assertEquals(Arrays.asList(2, 3, 0, 1), TopologicalSearchProcesor.search(matrix));

		// Edge 1->2 closes the cycle 2->0->1->2.
		matrix[1][2] = 1;
		assertNull(TopologicalSearchProcesor.search(matrix));
		Integer[][] cycleBehindStart = new Integer[3][3];
		cycleBehindStart[0][1] = cycleBehindStart[1][2] = cycleBehindStart[2][1] = 1;
		assertNull(TopologicalSearchProcesor.search(cycleBehindStart));
		Integer[][] selfEdge = new Integer[2][2];
		selfEdge[0][1] = selfEdge[1][1] = 1;
		assertNull(TopologicalSearchProcesor.search(selfEdge));
	}
}
