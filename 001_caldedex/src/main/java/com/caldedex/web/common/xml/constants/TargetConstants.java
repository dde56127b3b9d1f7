/*
 * Maps five output targets to integer codes and JavaScript constant names, and turns a code back
 * into its target.
 */
package com.caldedex.web.common.xml.constants;

/**
 * It specifies the target of the generated XML
 */
public interface TargetConstants
{
	public enum TargetType
	{
		Self(0),
		Parent(1),
		Top(2),
		XML(3),
		XMLFrameRequest(4);
		
		private TargetType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getJavaScriptConstant()
		{
			switch(this.type)
			{
				case 1:
					return "TARGET_PARENT";
				case 2:
					return "TARGET_TOP";
				case 3:
					return "TARGET_XML";
				case 4:
					return "TARGET_XML_FRAME_REQUEST";
					
				case 0:
	
				default:
					return "TARGET_SELF";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
		
		/**
		 * The receiver is ignored and only the argument picks the result. Any code outside 1 to 4
		 * returns Self, so Parent.getType(9) gives Self.
		 */
		public TargetType getType(int type)
		{
			switch(type)
			{
				case 1:
					return TargetType.Parent;
				case 2:
					return TargetType.Top;
				case 3:
					return TargetType.XML;
				case 4:
					return TargetType.XMLFrameRequest;
					
				case 0:
	
				default:
					return TargetType.Self;
					
			}
		}
	}
}
