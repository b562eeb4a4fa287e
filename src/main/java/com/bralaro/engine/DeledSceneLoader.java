/*
 * Builds a SceneGraph for a named level from two parts: a group of spawn points and a StaticModel
 * for the level mesh. load first sets the shared static scale and binary streams. It then either
 * reads the spawn group back from a binary file or walks the XML scene, where only children of the
 * "lights" element whose name starts with "spawn" become spawn points. With Debug.writeBins on,
 * the spawn group parsed from XML is also written to the binary stream, and load closes whichever
 * streams it opened at the end.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DeledSceneLoader
{
	private static DataOutputStream sBinOut = null;
	private static DataInputStream sBinIn = null;

	/**
	 * Multiplier applied to spawn positions only; load overwrites it on every call.
	 */
	private static float sScale = 1.0f;

	/**
	 * Loads a spawn point from the xml file and adds it to the spawn point
	 * grouping.
	 * @param spawns
	 * @param node
	 */
	private static void loadSpawnPoint(SpawnPoint spawns, Element node)
	{
		String name = node.getAttribute("name");

		// The token after the first underscore names the spawn template, e.g. "spawn_orc_2" gives
		// "orc"; a name with no underscore makes toks[1] throw ArrayIndexOutOfBoundsException.
		String toks[] = name.split("_");

		SpawnPoint p = new SpawnPoint(name);
		p.SpawnTemplate = toks[1];
		p.SpawnOnLoad = node.getAttribute("active").equals("true");

		NodeList list = node.getChildNodes();
		if( list != null )
		{
			for( int i = 0; i < list.getLength(); ++i )
			{
				if( list.item(i).getNodeType() == Element.ELEMENT_NODE )
				{
					Element child = (Element)list.item(i);

					if( child.getNodeName().equals("position") )
					{
						// Positions are scaled to match the level, so with sScale 0.5 an x of "10"
						// becomes 5.0.
						float x = Float.parseFloat(child.getAttribute("x")) * sScale;
						float y = Float.parseFloat(child.getAttribute("y")) * sScale;
						float z = Float.parseFloat(child.getAttribute("z")) * sScale;
						p.setPosition(x, y, z);
					}
					else if( child.getNodeName().equals("direction") )
					{
						// Direction is left unscaled because only its heading is used, to set a Y
						// rotation.
						float x = Float.parseFloat(child.getAttribute("x"));
						float y = Float.parseFloat(child.getAttribute("y"));
						float z = Float.parseFloat(child.getAttribute("z"));
						p.setYRotationFromVec(x, y, z);
					}
					else if( child.getNodeName().equals("comments") )
					{
						// Passes the text node held inside the comments element to parseCondition.
						p.parseCondition(child.getFirstChild().getNodeValue());
					}
				}
			}

			spawns.addChild(p);
		}
	}

	/**
	 * Loads the spawn points found among the lights of the XML scene file.
	 * @param scene
	 * @param parent
	 */
	@SuppressWarnings("static-access")
	private static void processLights(SceneGraph scene, Element parent)
	{
		SpawnPoint spawns = new SpawnPoint("spawns");

		NodeList list = parent.getChildNodes();
		if( list != null )
		{
			for( int i = 0; i < list.getLength(); ++i )
			{
				if( list.item(i).getNodeType() == Element.ELEMENT_NODE )
				{
					Element node = (Element)list.item(i);

					String name = node.getAttribute("name");
					if( name.startsWith("spawn") )
					{
						loadSpawnPoint(spawns, node);
					}
				}
			}

			// The group is added even when no light qualified and it holds no spawn points.
			scene.addNode(spawns);

			// load opens sBinOut before the XML is parsed, so the group written here lands in the
			// level's .bin file.
			if( Debug.writeBins)
			{
				try
				{
					spawns.write(sBinOut);
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Load the scene information from the XML file.
	 * @param scene
	 * @param path
	 */
	private static void loadSceneFromXml(SceneGraph scene, String path)
	{
		Element root =  Utils.loadXml(path);

		NodeList list = root.getChildNodes();
		if( list != null )
		{
			for( int i = 0; i < list.getLength(); ++i )
			{
				if( list.item(i).getNodeType() == Element.ELEMENT_NODE )
				{
					Element node = (Element)list.item(i);

					if( node.getNodeName().equals("lights") )
					{
						processLights(scene, node);
					}
				}
			}
		}
	}

	private static void loadSceneFromBin(SceneGraph scene)
	{
		SpawnPoint spawns = new SpawnPoint("spawns");
		try
		{
			// An IOException is only printed; the group is still added with whatever was read
			// before the failure.
			spawns.read(sBinIn);
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}

		scene.addNode(spawns);
	}

	public static SceneGraph load(String name, String scenePath, String levelObjPath, String levelMatPath, ArrayList<String> masked, float scale) throws IOException
	{
		SceneGraph scene = new SceneGraph(name);

		sScale = scale;

		if( Debug.writeBins )
		{
			String path = "data/world/" + name + ".bin";
			// The file is opened for writing with the Absolute file type, while the read below
			// uses an internal handle for the same relative path.
			OutputStream out = Gdx.app.getFiles().getFileHandle(path, Files.FileType.Absolute).write(false);
			sBinOut = new DataOutputStream(out);
		}

		if( Debug.readBins )
		{
			String path = "data/world/" + name + ".bin";
			InputStream in = Gdx.app.getFiles().internal(path).read();
			sBinIn = new DataInputStream(in);
			// Only spawn points come from sBinIn; the mesh is loaded from the same path separately
			// below.
			loadSceneFromBin(scene);
		}
		else
		{
			loadSceneFromXml(scene, scenePath);
		}

		StaticModel level = new StaticModel(name);
		level.setMasks(masked);
		if( Debug.readBins )
			level.loadBinMesh("data/world/" + name + ".bin", "data/textures_wld/");
		else
			level.loadMesh(levelObjPath, levelMatPath, "data/textures_wld/", true);
		scene.addNode(level);

		if( sBinOut != null )
			sBinOut.close();

		if( sBinIn != null )
			sBinIn.close();

		return scene;
	}
}
