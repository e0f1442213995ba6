package org.branelia.nlp.core.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Module, which implements topological searchProcesor. Topological search
 * procesor returns topologicaly sorted list of elements. This list contains all
 * elements, wich occure in matrix, but in such order, that each element is
 * listed only aftre elements, witch are ancestors of this element. If each
 * element is dependent on certain other element, then function return list of
 * this element, which senquence is equal to some sequence of there creating.
 *
 */
public class TopologicalSearchProcesor {

	/**
	 * All state is static and shared. search resets it before each run, and the helpers read it,
	 * so they only work after search has set matrix.
	 */
	static Stack<Integer> dfsStack = new Stack<Integer>();
	static Integer[][] matrix;
	static Integer[][] helperMatrx;
	static int moveNumber = 0;
	static List<Integer> visitedVertexesList = new ArrayList<Integer>();

	public static List<Integer> search(Integer[][] neighborhoodMatrix) {
		// Row 0 holds each vertex's entry move number and row 1 its exit move number. With n
		// vertexes the moves run from 0 to 2n-1.
		helperMatrx = new Integer[2][neighborhoodMatrix.length];
		List<Integer> resultList = new ArrayList<Integer>();
		visitedVertexesList = new ArrayList<Integer>();
		moveNumber = 0;
		dfsStack = new Stack<Integer>();
		// A non-null matrix[a][b] means an edge from a to b. An empty matrix has no start vertex,
		// so search returns null.
		matrix = neighborhoodMatrix;
		// if there are no cycles in input matrix, then algorithm should return
		// vertex without ancestors. If function doesn't find such element of
		// list - matrix has cycles.
		if (findVertexWithoutAncestor() == -1)
			return null;
		processDFS();
		// Walking the move numbers downward and keeping only each vertex's first hit orders
		// vertexes by decreasing exit number. Example, edge 0->1: the entries are 0 and 1, then 1
		// exits at 2 and 0 exits at 3, giving [0, 1].
		for (int i = 2 * neighborhoodMatrix.length - 1; i >= 0; i--) {
			int vertexNo = findVertexForNumber(i);
			// a missing move number means some vertexes were never reached,
			// which only happens when they lie behind a cycle.
			if (vertexNo == -1)
				return null;
			if (!resultList.contains(vertexNo))
				resultList.add(vertexNo);
		}
		// hasCycle is final check for cycles.
		if (hasCycle(matrix, resultList))
			return null;
		return resultList;
	}

	private static Integer findVertexForNumber(int number) {
		// in helper matrix number of time is stored, as well as number of
		// vertex. This function find vertex for given number.
		for (int i = 0; i < helperMatrx.length; i++) {
			for (int j = 0; j < helperMatrx[i].length; j++) {
				// Unvisited vertexes keep null entries, and the null check avoids unboxing them.
				if (helperMatrx[i][j] != null && helperMatrx[i][j] == number)
					return j;
			}
		}
		return -1;
	}

	static Integer[][] processDFS() {
		int startVertex;
		while ((startVertex = findVertexWithoutAncestor()) != -1) {
			goDeeper(startVertex);
		}
		return helperMatrx;
	}

	static void goDeeper(int vertexNo) {
		// push new element on DFS stack.
		dfsStack.push(vertexNo);
		// add vertex to list of visited vertexes
		visitedVertexesList.add(vertexNo);
		// store number of move
		helperMatrx[0][vertexNo] = moveNumber++;
		int nextVertexNo;
		if ((nextVertexNo = getNextFollower(vertexNo)) != -1) {
			// after moving deeper to next follower moving deeper for all
			// others.
			goDeeper(nextVertexNo);
			// Ask again after each return, since the recursive call has marked more vertexes
			// visited.
			while ((nextVertexNo = getNextFollower(vertexNo)) != -1) {
				goDeeper(nextVertexNo);
			}
			// when there is no possibility to move deeper - moving back
			dfsStack.pop();
			// store number of this move
			helperMatrx[1][vertexNo] = moveNumber++;
			return;
		} else {
			// when there is no possibility to move deeper - moving back
			dfsStack.pop();
			// store number of this move
			helperMatrx[1][vertexNo] = moveNumber++;
			return;
		}
	}

	static int getNextFollower(int vertexNo) {
		for (int i = 0; i < matrix.length; i++) {
			if (matrix[vertexNo][i] != null
					&& !visitedVertexesList.contains(i)) {
				return i;
			}
		}
		return -1;
	}

	static int findVertexWithoutAncestor() {
		assert (matrix != null);
		for (int i = 0; i < matrix.length; i++) {
			boolean noancestor = true;
			for (int j = 0; j < matrix[i].length; j++) {
				// Visited vertexes are also skipped, so each call yields a new start until none
				// are left.
				if (matrix[j][i] != null || visitedVertexesList.contains(i)) {
					noancestor = false;
					break;
				}
			}
			if (noancestor)
				return i;
		}
		return -1;
	}

	/**
	 * <p>
	 * This function is used to check whether graph has cycle in.
	 * </p>
	 * <p>
	 * Algorithm is rather unefficient, as it checks each vertex for each other.
	 * </p>
	 */
	static boolean hasCycle(Integer[][] graphMatrix,
			List<Integer> sortedVertexes) {
		int counter = 0;
		for (Integer vertex : sortedVertexes) {
			// An edge to a vertex placed earlier in the list, or to itself, is a back edge.
			for (int i = 0; i < graphMatrix.length; i++) {
				if (graphMatrix[vertex][i] != null
						&& sortedVertexes.indexOf(i) <= counter)
					return true;
			}
			counter++;
		}
		return false;
	}
}
