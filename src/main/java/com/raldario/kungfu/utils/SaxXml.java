/*
 * Collects sprite-sheet animation data from SAX events into flat string lists that Action later
 * parses. It keeps Module attribute values, the m02, m12 and module_id values of each Sprite, and
 * the id of each Sequence. Frame and Action elements split these lists into runs by recording how
 * many values the previous run collected. Element names are matched on localName, so the parser
 * must report local names.
 */
package com.raldario.kungfu.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析Xml 文件
 * 自定义DefaultHandler类，重写事件监听方法
 */
public class SaxXml extends DefaultHandler
{
	public int					framecount		= 0;
	public int					actioncount		= 0;
	/**
	 * Entry 0 is the count gathered before the first Frame and entry k+1 is the count for frame k;
	 * endDocument adds the last one, so the list ends with framecount + 1 entries.
	 */
	public ArrayList<String>	framescounts	= new ArrayList<String>();
	public ArrayList<String>	actionscounts	= new ArrayList<String>();
	/**
	 * Counts values, not sprites: a sprite with all three attributes adds 3.
	 */
	public int					framenow		= 0;
	public int					actionnow		= 0;
	public ArrayList<String>	modules			= new ArrayList<String>();
	public ArrayList<String>	frames			= new ArrayList<String>();
	public ArrayList<String>	actions			= new ArrayList<String>();
	public static final String	Module			= "Module";
	public static final String	Sprite			= "Sprite";
	public static final String	Sequence		= "Sequence";
	public static final String	m02				= "m02";
	public static final String	m12				= "m12";
	public static final String	module_id		= "module_id";
	public static final String	Modules			= "Modules";
	public static final String	Frames			= "Frames";
	public static final String	Actions			= "Actions";
	public static final String	Action			= "Action";
	public static final String	Frame			= "Frame";
	public static final String	id				= "id";
	public static final String	h				= "h";
	public static final String	w				= "w";
	public static final String	x				= "x";
	public static final String	y				= "y";

	@Override
	public void endDocument() throws SAXException
	{
		// Without these closing entries, the last frame and the last action would have no count.
		framescounts.add("" + framenow);
		actionscounts.add("" + actionnow);
		// 文档结束
	}

	/*
	 * startElement(): 接收遇到元素开始标志时的通知 uri 命名空间 localName 没有前缀的元素名，解析的简单文档我们一般只关注此参数 qName 带前缀的元素名 attributes 此元素的属性的集合
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (Frame.equals(localName))
		{
			framecount++;
			framescounts.add("" + framenow);
			framenow = 0;
		}
		else if (Action.equals(localName))
		{
			actioncount++;
			actionscounts.add("" + actionnow);
			actionnow = 0;
		}
		for (int i = 0; i < attributes.getLength(); i++)
		{
			if (Module.equals(localName))
			{
				// Every Module attribute is kept in the order the parser reports them, so Action's
				// four-values-per-module layout depends on that order.
				modules.add(attributes.getValue(attributes.getQName(i)));
			}
			else if (Sprite.equals(localName))
			{
				// Other Sprite attributes are dropped; Action reads the three kept values in
				// arrival order as x, y and module index.
				if (m02.equals(attributes.getQName(i)) || m12.equals(attributes.getQName(i)) || module_id.equals(attributes.getQName(i)))
				{
					// 取出其值并存入集合
					frames.add(attributes.getValue(attributes.getQName(i)));
					framenow++;
				}
			}
			else if (Sequence.equals(localName))
			{
				if (id.equals(attributes.getQName(i)))
				{
					actions.add(attributes.getValue(attributes.getQName(i)));

					actionnow++;
				}
			}
		}
	}

}
