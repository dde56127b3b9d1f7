// Replaces the missing com.aire.common utilities: the constants and enums shared by the web framework and the pages.
package com.aire.common.utilities;

public interface CommonConstants
{
	public enum TransactionType {Insert, Update, Delete, Select}

	public enum SearchType {UsingPrimaryKeys, UsingAllColumns}

	public enum TargetType {Self, Blank, Parent, Top, IFrame, Dialog, Submit}

	public enum DrillDownType {HTMLContainer, Dialog, Window}

	public enum AlignType {Left, Center, Right, Justify}

	public enum InputCaptureType {AnyCharacter, Alphabetic, Alphanumeric, Integer, Decimal, eMail}

	public enum OrientationType {Horizontal, Vertical}

	public enum PositionType {Top, Bottom, Left, Right}

	public enum GridButtonsType {None, EditOnly, AddAndEdit, Transaction}

	public enum ButtonsType {Default, Normal}

	/** getName() names the client function that draws the chart: top.create<Name>Chart. */
	public enum ChartStyle
	{
		Bar, HorizontalBar, Line, Pie, Doughnut, Radar, Polar;

		public String getName()
		{
			return name();
		}
	}

	public enum AMChartsType {Pie, Donut, Serial}

	/** getClassName() is the suffix of the card's style classes: "" for None, else the name (card + Red + title). */
	public enum CardType
	{
		None, Red, Yellow, Green, LightGreen, Blue, Grey;

		public String getClassName()
		{
			return this == None ? "" : name();
		}
	}

	public enum DataType {Text, Integer, Decimal, Boolean, Date, DateTime}

	public enum FormatType {Text, Integer, Decimal, Percent, Currency}

	/** getSQLValue() is the code of the kind in TiposDeEvaluacion.Tipo: the first letter of the name (E, R, I). */
	public enum EvaluationType
	{
		Encuesta, Reprogramacion, Incorrecto;

		public String getSQLValue()
		{
			return name().substring(0, 1);
		}
	}

	public enum RelationSentenceType {Source, Destiny}

	public enum JavaScriptType {ScriptObject, ScriptFragment}

	public enum CalendarType {Navigation, Selection}

	public enum BooleanStylesType {Checked, Switch}

	public enum EditorActions {Undo, Redo, Bold, Italic, Underline, Strikethrough, FontName, Color, BackgroundColor, AlignLeft, AlignCenter, AlignRight, AlignJustify, IncreaseIndent, DecreaseIndent, Link}
}
