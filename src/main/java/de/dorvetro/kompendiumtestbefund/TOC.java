/*
 * Builds a two-level table of contents from the groupData and childData string arrays and opens
 * webscreen at the page of the chosen entry. onCreate fills the adapter data, the child count of
 * each group in countlist and the total maxpage. onChildClick turns a group and child position
 * into a running page number from those counts. The menu either closes this screen or opens a new
 * contents screen.
 */
package de.dorvetro.kompendiumtestbefund;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TOC extends ExpandableListActivity {
	
	public ExpandableListAdapter mAdapter;
	/**
	 * Map key for the shown text. IS_EVEN is listed in the adapter's from-arrays but is never put
	 * into any map.
	 */
	private static final String NAME = "NAME";
	private static final String IS_EVEN = "IS_EVEN";
	/**
	 * j is the read position in childData and keeps advancing across groups; seitennummer holds
	 * the last computed page. The field i is shadowed by a local of the same name in onCreate.
	 */
	public int seitennummer, j, i; 
	public int maxpage = 0;
	 
		/**
		 * Child count per group, filled in onCreate; room for 30 groups.
		 */
		int []countlist = new int[30];
			
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        //die Daten holen
	        List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
	        List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
	        final String[] groups = getResources().getStringArray(R.array.groupData);
	        final String[] child = getResources().getStringArray(R.array.childData);
	        
	        final String terminator ="***";
	        
	        boolean groupsDone = false;
	        // Groups are read until the terminator entry. Each group's children follow in order in
	        // childData and end with an entry that repeats the group's name.
	        int i=0;
	 while(groupsDone == false){  
		 String groupName= groups[i];
		   
	       if (groupName .equals(terminator)){ groupsDone = true; continue;}
	       Map<String, Object> curGroupMap = new HashMap<String, Object>();
	       groupData.add(curGroupMap);
	       curGroupMap.put(NAME, groups[i]);
	       
		List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
		
		String childName= child[j]; 	
        boolean childrenDone;
        int childcounter = 0;
        childrenDone=false;
		while(childrenDone == false && groupsDone == false){	
			// Separator reached: step past it and record the count. Example: children a, b, G1, c,
			// G2 with groups G1, G2, *** give countlist {2,1} and maxpage 3.
			if(groupName .equals(childName)){childrenDone=true;j=j+1; countlist[i] =childcounter; maxpage= maxpage+childcounter;continue;}
			Map<String, Object> curChildMap = new HashMap<String, Object>();
			children.add(curChildMap);
		    curChildMap.put(NAME, child[j]);
		    
		    
		    
		    // Reads the next name ahead so the loop test compares it with the group name.
		    childName = child[j+1];
		   j=j+1;
		
		   childcounter++;
		   
		
		}
		childData.add(children);
		
		i=i+1;
		 
	   } 
	  /// Ende Daten holen	        
	    
	 mAdapter = new SimpleExpandableListAdapter(
                this,
                groupData,
                android.R.layout.simple_expandable_list_item_1, 
                new String[] {NAME, IS_EVEN},
                new int[] { android.R.id.text1 },
                childData,
                android.R.layout.simple_expandable_list_item_2,
                new String[] {NAME, IS_EVEN},
                new int[] { android.R.id.text1 }
                );
       setListAdapter(mAdapter);	
	    }
	    
	    /**
	     * Page number is 1 plus the child position plus the child counts of all earlier groups.
	     * Example: group 2, child 3, countlist {4,5,...} gives 1+3=4, then +5=9, then +4=13. The
	     * page and maxpage go to webscreen as an int array under "numbers", with "file" under the
	     * empty key.
	     */
	    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
	    	ExpandableListView elv = getExpandableListView();
	    
	    	elv.setOnChildClickListener(this);
	    	seitennummer=1;
	    	if(groupPosition==0) {seitennummer=seitennummer+childPosition;}
	    	while(groupPosition>0){seitennummer=seitennummer+childPosition;groupPosition--; childPosition=0; seitennummer=seitennummer+countlist[groupPosition];
	    	}
	    	
	    	int [] seitenangabe = {seitennummer, maxpage};
	    	  Intent seitenanzeige = new Intent(this,webscreen.class);
	          seitenanzeige.putExtra("numbers", seitenangabe);
	          seitenanzeige.putExtra("","file");
	          startActivity(seitenanzeige);  
		      
	    	return super.onChildClick(parent, v, groupPosition, childPosition, id);
	    	
	    }
	    
	    @Override
	  	public boolean onCreateOptionsMenu(Menu menu) {
	  		MenuInflater mi = getMenuInflater();
	  		mi.inflate(R.menu.main_menu, menu);
	  		return true;

	  	}

	  	@Override
	  	public boolean onOptionsItemSelected(MenuItem item) {
	  		// Beenden only finishes this screen, unlike the main screen. Inhalt starts a new TOC
	  		// found by class name, built from the package name.
	  		if (item.getItemId() == R.id.Beenden) {
	  			finish();
	  		}
	  		else if (item.getItemId() == R.id.Inhalt){
	  	        Intent i = new Intent();
	  	        i.setClassName(this.getPackageName(),this.getPackageName()+ ".TOC");
	  	        startActivity(i);
	  		}
	  		else
	  		{}
	  		return true;
	  	}
}
