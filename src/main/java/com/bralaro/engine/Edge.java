/*
 * Holds an edge, tagged with a material name, between two vertices of a flat x,y,z float array,
 * copying both endpoints. Edges can be compared by index or by position, both ignoring direction,
 * and written out as text.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.Vector3;

public class Edge
{
	public String MaterialName;

	public int StartIdx;
	public int EndIdx;

	public boolean Discarded;

	public Vector3 Start;
	public Vector3 End;

	public Edge(String name, int startIdx, int endIdx, float[] vertices)
	{
		MaterialName = name;

		StartIdx = startIdx;
		EndIdx = endIdx;

		Discarded = false;

		Start = new Vector3();
		End = new Vector3();

		// Three floats per vertex, so index 2 reads vertices[6], [7] and [8].
		int startVert = StartIdx * 3;
		int endVert = EndIdx * 3;
		Start.set(vertices[startVert], vertices[startVert + 1], vertices[startVert + 2]);
		End.set(vertices[endVert], vertices[endVert + 1], vertices[endVert + 2]);
	}

	public boolean hasSameEndpointIndices(Edge e)
	{
		// Direction is ignored: an edge 2-5 matches 5-2.
		return (e.StartIdx == StartIdx && e.EndIdx == EndIdx) ||
			(e.StartIdx == EndIdx && e.EndIdx == StartIdx);
	}

	public boolean hasSameEndpoints(Edge e)
	{
		// Compares coordinates exactly with idt, so edges with different indices but equal
		// positions still match.
		return (e.Start.idt(Start) && e.End.idt(End)) ||
			(e.Start.idt(End) && e.End.idt(Start));
	}

	@Override
	public String toString()
	{
		return "[" + StartIdx + "]-[" + EndIdx +
				"] (" + Start.toString() + ")-(" + End.toString() + ")";
	}

	public String toExportString()
	{
		// Produces e.g. "2/5 0.0 1.0 0.0 1.0 1.0 0.0".
		return "" + StartIdx + "/" + EndIdx + " " +
			Start.x + " " + Start.y + " " + Start.z + " " +
			End.x + " " + End.y + " " + End.z;
	}
}
