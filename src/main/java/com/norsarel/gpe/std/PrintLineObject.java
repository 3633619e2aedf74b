/*
 * Holds one receipt print line as a type code and text. Both may be null, and either can be set
 * after construction through the insert overloads.
 */
package com.norsarel.gpe.std;

public class PrintLineObject
{
	private Integer _type;
	private String _data;
	
	
	PrintLineObject() 
	{
		this._type = null;
		this._data = null;
	}

	
	PrintLineObject(String data, Integer type) 
	{
		this._type = type;
		this._data = data;
	}

	
	public void insert(Integer typeToInsert)
	{
		this._type = typeToInsert;
	}

	
	public void insert(String dataToAppend)
	{
		this._data = dataToAppend;
	}
	
	
	public void insert(String data, Integer type)
	{
		this._type = type;
		this._data = data;
	}

    
    /**
     * True only when both fields are null, as after the no-argument constructor or destroy.
     */
    public boolean isNull()
    {
        if ((this._type == null) && (this._data == null))
			return (true);
		return (false);
	}

	
	/**
	 * Clears both fields so isNull reports true; insert can fill the object again.
	 */
	public void destroy()
	{
		this._type = null;
		this._data = null;
	}

	
	public Integer getPrintLineType() 
	{
		return (this._type);
	}

	
	public String getPrintLineData() 
	{
		return (this._data);
	}

}
