package com.torlarel.fairypuff;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TextureRegionList {

	// ===========================================================
	// Fields
	// ===========================================================
	private ArrayList<Region> regions = new ArrayList<Region>();
	private int componentIndex = 0;

	// ===========================================================
	// Methods
	// ===========================================================
	private void parseEntries(int startPos, int endPos, String line) {
		// the line ends with an appended space, so every value
		// is terminated by a space char

		int startIndex = startPos;

		for (int i = startPos; i < endPos; i++) {

			/* a second space in a row ends no value */
			if (line.charAt(i) == ' ' && i == startIndex) {
				startIndex = i + 1;
				continue;
			}

			if (line.charAt(i) == ' ') {
				/* start a new region at the first component */
				if (componentIndex == 0)
					regions.add(new Region());

				/* set the value */
				regions.get(regions.size() - 1).setValue(componentIndex,
						Integer.parseInt((String) line.subSequence(startIndex, i)));

				/* go to the next position */
				componentIndex++;

				if (componentIndex > 3)
					componentIndex = 0;

				startIndex = i + 1; /*excluding the space this time*/
			} /*checking chars*/

		} /*over the characters in line*/

	}

	public void clear()
	{
		regions.clear();
		componentIndex = 0;
	}
	
	public int size(){
		return regions.size();
	}

	public Region get(int regionIndex)
	{
		return regions.get(regionIndex);
	}
	
	public void loadFromAssets(Context context, String filePath) {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open(filePath), "UTF-8"));

			// do reading, usually loop until end of file reading
			String mLine;
			while ((mLine = reader.readLine()) != null) {
				String mCurrentData = mLine + " ";
				char mChar0;
				for (int a = 0; a < mCurrentData.length(); a++) {
					mChar0 = mCurrentData.charAt(a);

					if (mChar0 == '=') {
						a = a + 2;

						this.parseEntries(a, mCurrentData.length(),
								mCurrentData);

						break;
					}

				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public class Region
	{
		int left = 0;
	    int top = 0;
	    int width = 0;
	    int height = 0;
	    
	    public void setValue( int componentType, int value )
	    {
	    	if( componentType == 0)
	    	{
	    		left = value;
	    	}
	    	if( componentType == 1)
	    	{
	    		top = value;
	    	}
	    	if( componentType == 2)
	    	{
	    		width = value;
	    	}	
	    	if( componentType == 3)
	    	{
	    		height = value;
	    	}	
	    }
	    
	}
};
