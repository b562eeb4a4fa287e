package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Field;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scene node describing one fixed-function light; colors, position and spot settings are pushed to
 * GL by setLight.
 */
public class Light extends SceneNode
{
	public boolean Visible; // Light visibility
	public Color AmbientColor; // Ambient light color and intensity in RGBA form
	public Color DiffuseColor; // Diffuse light color and intensity in RGBA form
	public Color SpecularColor; // Specular light color and intensity in RGBA form
	public float Falloff; // This value affects the rate of falloff for the light intensity.
	public Vector3 Attenuation; // Attenuation is the degree to which a beam of light's strength is reduced by passing though the volume of some physical medium. The x, y, z components represent the constant, linear, quadratic terms respectively.
	public float Radius; // For point and spot lights only. Defines a distance from light source at which the light intensity will become zero.
	public float InnerCone; // For spot lights only. Angle defining light spread.
	public float OuterCone; // For spot lights only. Angle defining outer light spread, used as the spot cutoff.
	public Type LightType; // Defines the light type.

	enum Type
	{
		Directional,
	    Point,
	    Spot;

		public static Type type(String type)
		{
			// Names must match a constant exactly, case included; anything else throws
			// IllegalArgumentException.
			return Type.valueOf(type);
		}
	}

	public Light(String name)
	{
		super(name);
	}

	@Override
	public void dispose()
	{
	}

	/**
	 * Shared scratch buffer reused for every glLightfv call, so setLight is not reentrant across
	 * threads.
	 */
	static float[] lparam = new float[4];

	static void setLparam(float r, float g, float b, float a)
	{
		lparam[0] = r;
		lparam[1] = g;
		lparam[2] = b;
		lparam[3] = a;
	}

	/**
	 * Sets up this light in the fixed-function pipeline
	 * @param num light num 0 - 7
	 */
	public void setLight(int num)
	{
		// Colors must all be non-null before this runs, or the first setLparam throws.
		GL10 gl = Gdx.graphics.getGL10();
        setLparam(AmbientColor.r, AmbientColor.g, AmbientColor.b, AmbientColor.a);
		gl.glLightfv(GL10.GL_LIGHT0 + num, GL10.GL_AMBIENT, lparam, 0);
        setLparam(DiffuseColor.r, DiffuseColor.g, DiffuseColor.b, DiffuseColor.a);
		gl.glLightfv(GL10.GL_LIGHT0 + num, GL10.GL_DIFFUSE, lparam, 0);
        setLparam(SpecularColor.r, SpecularColor.g, SpecularColor.b, SpecularColor.a);
		gl.glLightfv(GL10.GL_LIGHT0 + num, GL10.GL_SPECULAR, lparam, 0);

		// Identity modelview is loaded first so the position below is taken in eye space as given,
		// not transformed by any earlier camera matrix.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		setLightPosition(gl, num);

		if (LightType == Type.Spot)
		{
	        // Rotation is passed as the spot direction vector; w is 0 because a direction has no
	        // position.
	        setLparam(getRotation().x, getRotation().y, getRotation().z, 0);
			gl.glLightfv(GL10.GL_LIGHT0 + num, GL10.GL_SPOT_DIRECTION, lparam, 0);
			gl.glLightf(GL10.GL_LIGHT0 + num, GL10.GL_SPOT_CUTOFF, OuterCone); // 0 - 90
		}
	}
	
	public void setLightPosition(GL10 gl, int num)
	{
        // w = 1 marks a positional light in GL. A Directional light is sent with w = 0 and the
        // vector towards the light: its Rotation (the way it shines, as for spot lights) reversed.
        if (LightType == Type.Directional)
            setLparam(-getRotation().x, -getRotation().y, -getRotation().z, 0);
        else
            setLparam(getPosition().x, getPosition().y, getPosition().z, 1);
		gl.glLightfv(GL10.GL_LIGHT0 + num, GL10.GL_POSITION, lparam, 0);
	}

	protected void serializeEnum(String field, String clazz, String value) 
	{
		if (field.equals("LightType"))
			LightType = Type.type(value);
	}

	/**
	 * Reads child elements of the form name="X" value="..." into the public field named X: colors,
	 * vectors, floats, booleans, and LightType through serializeEnum. Position and Rotation place
	 * the node, as StaticModel.loadAttributes does. Unknown names are ignored.
	 */
	public boolean loadAttributes(Element attrNode)
	{
		NodeList attrList = attrNode.getChildNodes();
		if (attrList == null)
			return false;

		for (int i = 0; i < attrList.getLength(); i++)
		{
			if (attrList.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element node = (Element)attrList.item(i);
				String name = node.getAttribute("name");
				String value = node.getAttribute("value");
				if (name.equals("Position"))
					mPosition = Utils.parseVector3(value);
				else if (name.equals("Rotation"))
					mRotation = Utils.parseVector3(value);
				try
				{
					Field field = Light.class.getField(name);
					Class<?> type = field.getType();
					if (type.isEnum())
						serializeEnum(name, type.getSimpleName(), value);
					else if (type == Color.class)
						field.set(this, Utils.parseColor(value));
					else if (type == Vector3.class)
						field.set(this, Utils.parseVector3(value));
					else if (type == float.class)
						field.setFloat(this, Float.parseFloat(value));
					else if (type == boolean.class)
						field.setBoolean(this, Boolean.parseBoolean(value));
				}
				catch (NoSuchFieldException | IllegalAccessException e)
				{
					// a name with no public field of the light is skipped
				}
			}
		}
		return true;
	}

	/**
	 * Returns null only when the child list is null; otherwise a light named "light" whose fields
	 * come from its "attributes" child.
	 */
	public static Light load(Element lightNode)
	{
		NodeList list = lightNode.getChildNodes();
		Light light = new Light("light");
		if (list != null)
		{
			for (int i = 0; i < list.getLength(); i++)
			{
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					Element elem = (Element)list.item(i);
					if (elem.getNodeName().equals("attributes"))
					{
						light.loadAttributes(elem);
					}
				}
			}
		}
		else
			return null;
		return light;
	}
}
