/*
 * Shows a screen of buttons for related course packages, checks which of those packages are
 * installed, and opens each one either directly or through a store page shown in webscreen.
 * onCreate loads the animations and may lock portrait on narrow screens. It then calls
 * AnimationMenu, Installpaket and InitButton in that order. Installpaket must run before any
 * click, because onClick reads the testversion flags it fills. One index i lines up the paketname
 * and paketactivity arrays, buttonIDs and testversion. Web pages go to webscreen as an extra under
 * the empty-string key, each opened only when isOnline reports a connection.
 */
package de.dorvetro.kompendiumtestbefund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.util.List;

public class KompendiumtestBefundActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Loaded once in onCreate: the first fades in the root view, and the other two play when a
	 * package button is shown as installed or as not installed.
	 */
	private Animation animationEinblenden;
	private Animation buttonanimationEinblenden;
	private Animation buttonanimationAusblenden;

	/**
	 * Number of package slots: Installpaket loops to anzahlapp inclusive (41 slots, matching the
	 * length of testversion), and bitmusternehmen packs anzahlapp-3 of them.
	 */
	public long anzahlapp = 40;
	/**
	 * Masks applied to paketmaske in onClick. Int literals with the top bit set, such as
	 * 0xC0000000 and 0x80000000, are sign-extended when widened to long, so those two masks also
	 * have all upper 32 bits set.
	 */
	public long muskelmaske = 0xC0000000;
	public long khlocmaske = 0x30000000;
	public long befundmaske = 0x06000000;
	public long muskhauptmaske = 0x80000000;
	public long khlhauptmaske = 0x20000000;
	public long befhauptmaske = 0x04000000;
	public long muskelapp;
	public long khlocapp;
	public long befundapp;
	public long paketmaske;

	/**
	 * Install flag per slot, set by Installpaket: 1 when the package named at that index of
	 * paketname is installed. Slots 1, 3 and 6 are never set to 0 there, so they keep 0 unless
	 * installed.
	 */
	public int[] testversion = new int[41]; 
			
     /**
      * Button per package slot. Slot pairs 0/1, 2/3 and 5/6 share one button, so both slots of a
      * pair decide together how that button looks and what it opens.
      */
     public int[] buttonIDs={
  	    R.id.muskel,R.id.muskel,R.id.khloc,R.id.khloc,R.id.funanato,R.id.befund,R.id.befund,
  	    R.id.ptgr,
  	    R.id.ptoc,R.id.training,R.id.ptinnere,R.id.arbeitsmedizin,R.id.anatomie,R.id.physiologie,R.id.berufskunde,
  	    R.id.khlinnere,R.id.bewegungserziehung,R.id.manuelle,R.id.khlpaediatrie,   
  	    R.id.khlgyn,R.id.hydrotherapie,R.id.massage,R.id.khlneuro,    
  	    R.id.khlhygiene,R.id.bindegewebsmassage,R.id.pnfvojta,R.id.khldermatologie,  
  	    R.id.soziologie,R.id.paedagogik,R.id.psychologie,R.id.khlpsychiatrie,
  	    R.id.elektro,R.id.roentgen,R.id.biomechanik,R.id.lichtwaerme,        
  	    R.id.ptpaediatie,     
  	    R.id.ptneurologie,R.id.erstehilfe,R.id.ptgyn,R.id.ptgyn,R.id.ptgyn,R.id.ptgyn
   };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animationEinblenden = AnimationUtils.loadAnimation(this,
				R.anim.einblenden);
		buttonanimationEinblenden = AnimationUtils.loadAnimation(this,
				R.anim.buttoneinblenden);
		buttonanimationAusblenden = AnimationUtils.loadAnimation(this,
				R.anim.buttonausblenden);
		
        // Width in physical pixels decides the orientation lock: 480 or less forces portrait.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int breite = dm.widthPixels;
        
      // Prüfe Auflösung
       setContentView(R.layout.main);
       if(breite <= 480){setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toast.makeText(this, "Screen Portrait", Toast.LENGTH_SHORT).show();}     
          
       if (isOnline())    {
		      Toast.makeText(this, "Internet connected", Toast.LENGTH_SHORT).show(); }

		
		 // Installpaket needs the layout set above for findViewById. InitButton wires the three
		 // link buttons, which are not in buttonIDs.
		 AnimationMenu();
	 Installpaket();
 		 InitButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.main_menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Beenden ends the whole process, not just this activity. Inhalt finishes this activity
		// and relaunches it with its own intent, so onCreate reruns and the install check is
		// redone. Every item returns true.
		if (item.getItemId() == R.id.Beenden) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else if (item.getItemId() == R.id.Inhalt){
	        Intent intent = getIntent();
	        finish();
	        startActivity(intent);
		}
		else
		{}
		return true;
	}

	public void onClick(View v) {
		// Read on each click; index i into these arrays matches the slot index in buttonIDs and
		// testversion.
		String[] pname = getResources().getStringArray(R.array.paketname);
		String[] pactivity = getResources().getStringArray(R.array.paketactivity);
		muskelapp = paketmaske & muskelmaske;
		khlocapp = paketmaske & khlocmaske;
		befundapp = paketmaske & befundmaske;
		boolean versiontest = false;

		
	// Each of the three link buttons opens a fixed page in webscreen when online; when offline it
	// only shows a toast.
	if (v.getId() == R.id.aktuelles) {
			if (!isOnline())
		{Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show(); }
			else{
			Intent webaktuelles = new Intent(this, webscreen.class);
			webaktuelles.putExtra("","https://play.google.com/store/search?q=ExampleDev&c=apps");
			startActivity(webaktuelles);}
	
		} 
		else if (v.getId() == R.id.neues) {
			if (!isOnline())
			{Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show(); }
							else{
			Intent webaktuelles = new Intent(this, webscreen.class);
			webaktuelles.putExtra("","http://www.exampledev.example/Physio/StartExampleDev.htm");
			startActivity(webaktuelles);}
	 }
		
		else if (v.getId() == R.id.bewertung) {
			if (!isOnline())
			{Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show(); }
			else{
			Intent webaktuelles = new Intent(this, webscreen.class);
			webaktuelles.putExtra("","https://play.google.com/store/apps/developer?id=ExampleDev");
			startActivity(webaktuelles);}
		}
		

		else{		
			 // Scans slots in order and acts on the first slot whose button is the clicked view,
			 // so a shared button resolves to the lower slot of its pair.
			 for(int i=0;i<anzahlapp+5;i++) {
		 		  if (v.getId()==buttonIDs[i]){
		 		  	  // A lower slot that is missing while its upper slot is installed switches to
		 		  	  // the upper slot. Example: muskel clicked with testversion[0]=0 and
		 		  	  // testversion[1]=1 gives i=1, so paketname[1] is launched; with
		 		  	  // testversion[0]=1, slot 0 is launched instead.
		 		  	  if((testversion[i]==0 && testversion[i+1]==1)	&&	(i==5 || i==2 || i==0 )){ i=i+1; versiontest=true;}  
		 /////////////////////////////////////Vollversion starten   	   
 	   	if(testversion[i]==1){
			 		  // Launches by explicit component: package pname[i] and class pname[i] + "."
			 		  // + pactivity[i]. FLAG_ACTIVITY_CLEAR_TOP clears activities above it if it
			 		  // is already running in the task.
			 		  final String paketactivity = pname[i] + "."+pactivity[i];
   	          	      	              	    	
            Intent paketstart = new Intent(Intent.ACTION_VIEW);
            paketstart.addCategory(Intent.CATEGORY_LAUNCHER);
            paketstart.setClassName(pname[i], paketactivity);
            paketstart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(paketstart);
    		return;}
 		    // Reached only when neither slot behind the button is installed. Offline shows a
 		    // toast. Online opens the button's own store page, or the general search page for
 		    // buttons without one.
 		    if(versiontest==false){	
		 		  		   
		 		   if (!isOnline())
		 			   
		 		           {Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show();
		 		            return;
			            }	else{
			            if (v.getId() == R.id.muskel) {
			            	Intent webaktuelles = new Intent(this, webscreen.class);
			            	webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.kompendium&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLmtvbXBlbmRpdW0iXQ..");
			            	startActivity(webaktuelles);
			   				return;}
			           	if (v.getId() == R.id.khloc) {
			           		Intent webaktuelles = new Intent(this, webscreen.class);
			           		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.orthochiru&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLm9ydGhvY2hpcnUiXQ..");
			           		startActivity(webaktuelles);
			   				return;}
			                   	if (v.getId() == R.id.funanato) {
			                   		Intent webaktuelles = new Intent(this, webscreen.class);
			                   		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.funktionelleanatomie&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLmZ1bmt0aW9uZWxsZWFuYXRvbWllIl0.");
			                   		startActivity(webaktuelles);
			   				return;}
			                           	if (v.getId() == R.id.befund) {
			                           		Intent webaktuelles = new Intent(this, webscreen.class);
			                           		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.befunderhebung&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLmJlZnVuZGVyaGVidW5nIl0.");
			                           		startActivity(webaktuelles);
			           				 return;}
			                       	
			                    	if (v.getId() == R.id.ptgr) {
			                    		Intent webaktuelles = new Intent(this, webscreen.class);
			                    		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.ptgrundlagen&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLnB0Z3J1bmRsYWdlbiJd");
			                    		startActivity(webaktuelles);
			                    		return;}
					         	if (v.getId() == R.id.ptoc) {
				         			Intent webaktuelles = new Intent(this, webscreen.class);
				         			webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.ptorthochiru&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLnB0b3J0aG9jaGlydSJd");
				         			startActivity(webaktuelles);
				           			return;}
			                    	if (v.getId() == R.id.training) {
			                    		Intent webaktuelles = new Intent(this, webscreen.class);
			                    		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.trainingslehre&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLnRyYWluaW5nc2xlaHJlIl0.");
			                    		startActivity(webaktuelles);
			                    		return;}
				         			if (v.getId() == R.id.ptinnere) {
			                    		Intent webaktuelles = new Intent(this, webscreen.class);
			                    		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.ptinnere&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLnB0aW5uZXJlIl0.");
			                    		startActivity(webaktuelles);
			                    		return;}
				         			if (v.getId() == R.id.arbeitsmedizin) {
		                        		Intent webaktuelles = new Intent(this, webscreen.class);
		                        		webaktuelles.putExtra("","https://play.google.com/store/apps/details?id=de.exampledev.arbeitsmedizin&feature=search_result#?t=W251bGwsMSwyLDEsImRlLnJhbGZpbmdvLmFyYmVpdHNtZWRpemluIl0.");
		                        		startActivity(webaktuelles);
		                        		return;}
			                       
							    
				else{Intent webaktuelles = new Intent(this, webscreen.class);
					webaktuelles.putExtra("", "https://play.google.com/store/search?q=ExampleDev&c=apps"); startActivity(webaktuelles);}
	 
			            }}
			            // Returns after the first matching slot whatever happened, so later
			            // duplicate entries in buttonIDs are never reached.
			            return;
			   }}
		 		      
	}
	}

	/**
	 * Hides every package button, then checks each listed package with getPackageInfo. An
	 * installed package's button is shown with the fade-in animation; a missing one is shown
	 * transparent with the fade-out animation. The pass stops at the first name equal to the
	 * terminator, and the flags are then packed into paketmaske.
	 */
	private void Installpaket() {
	
	        final PackageManager pm = getPackageManager();
           String[] pname = getResources().getStringArray(R.array.paketname);
	        
	       final String terminator ="***";
		    // zuerst alle Buttons unsichtbar machen
            for (int i = 0; i< anzahlapp+1; i++) {
            	
            	
         final View but = findViewById(buttonIDs[i]);
           	     but.setVisibility(View.INVISIBLE);
	        }
            
            for (int i = 0; i<anzahlapp+1; i++){	
       final View but = findViewById(buttonIDs[i]);
           		
          		final String pakname = pname[i];
          		
           	    	       Log.i("TAG", "Fach " + pakname);
      // Slots after the terminator entry are not checked, so they stay hidden and keep their
      // earlier testversion value.
      if (pakname.equals(terminator)) break;  
   
		           				           				
           	   	try {
           	    pm.getPackageInfo(pname[i],  PackageManager.GET_ACTIVITIES);
           		
           		// A missing package makes getPackageInfo throw before this line, so the flag is
           		// only set for installed packages.
           		testversion[i] = 1;
		           	   	
			// Upper slot installed, lower slot missing: the shared button is shown gray. Both
			// slots use the same view here, so vbut1 and but are one button and the animation
			// plays on it.
			if (i == 1 && testversion[0]==0 || 
				i == 3 && testversion[2]==0 ||
				i == 6 && testversion[5]==0){
			
				final View vbut1 = findViewById(buttonIDs[i-1]); 
				but.setBackgroundColor(getResources().getColor(R.color.gray));
                but.setVisibility(View.VISIBLE);
				vbut1.startAnimation(buttonanimationEinblenden);
				 but.setOnClickListener(this);	 
			}
			// Upper slots are otherwise left alone; when both slots are installed, the lower slot
			// has already shown the button.
			if (i==1 || i == 3 || i == 6)
				   {}
			else{
			    but.setVisibility(View.VISIBLE);
			    but.startAnimation(buttonanimationEinblenden); 
                but.setOnClickListener(this);
                }  
                }

          
           	   	catch (PackageManager.NameNotFoundException e) {
           	   		Log.i("TAG", "Uncaught exception " + e);
           	   	
		// A missing upper slot changes nothing, so the state set for the lower slot stands. A
		// missing single or lower slot is still shown and clickable, which lets onClick offer its
		// store page.
		if(i==1||i==3||i==6)
			         {} else {	
		           
		    testversion[i] = 0;
		    but.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		    but.setClickable(true);
		    but.setOnClickListener(this);
		    but.setVisibility(View.VISIBLE);
		    but.startAnimation(buttonanimationAusblenden);}
		  	  
           	  
           	  }	  
           	   }
			            
			        // Packed after the loop so it reflects every flag set above.
			        paketmaske=bitmusternehmen(testversion,anzahlapp);
			   
			       	
	}	
	
	
    /**
     * True when at least one activity resolves an intent with this action under
     * MATCH_DEFAULT_ONLY, which counts only activities that accept the default category.
     */
    public boolean isIntentAvailable(Context context, String action) {
  		final PackageManager packageManager = context.getPackageManager();
  		final Intent intent = new Intent(action);
  		List<ResolveInfo> resolveInfo =
  		packageManager.queryIntentActivities(intent,
  		PackageManager.MATCH_DEFAULT_ONLY);
  		if (resolveInfo.size() > 0) {
  		return true;
  		} else return false;
  		}
    
	/**
	 * Fades in the root view wurzel, so it needs setContentView to have run.
	 */
	private void AnimationMenu() 
	{
		// animation	
		final View wurzel = findViewById(R.id.wurzel);
	
		wurzel.startAnimation(animationEinblenden);
	
              
	}
	
	/**
	 * The three link buttons are handled by onClick before the package scan.
	 */
	private void InitButton()
	{
		View neues= findViewById(R.id.neues);
		neues.setOnClickListener(this);
		View aktuelles= findViewById(R.id.aktuelles);
		aktuelles.setOnClickListener(this);
		View bewertung= findViewById(R.id.bewertung);
		bewertung.setOnClickListener(this);
		
	}
	
	
	
	
	/**
	 * Online means a network whose type name is WIFI or MOBILE, ignoring case, reports
	 * isConnected; other network types are not counted.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 boolean haveConnectedWifi = false;
		 boolean haveConnectedMobile = false;

		 NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		 for (NetworkInfo ni : netInfo) {
		 if (ni.getTypeName().equalsIgnoreCase("WIFI"))
		 if (ni.isConnected())
		 haveConnectedWifi = true;
		 if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
		 if (ni.isConnected())
		 haveConnectedMobile = true;
		 }
		 return haveConnectedWifi || haveConnectedMobile;

	    }

	
	
	 

	
// Installationsstatus der Pakete als Bitmuster
public long bitmusternehmen(int[] array, long anzahlapp) {
    long bitmuster=0;
	// Shifts the flags in one at a time, so array[0] ends up as the highest bit. With anzahlapp 40
	// the loop takes 37 flags and array[i] lands at bit 36-i. For example, first flags {1,0,1}
	// give 101 after three steps and then move up 34 more places. Masking with 0xFFFF keeps the
	// low 16 bits, which leaves 0 and 1 unchanged.
	for (int i = 0; i<anzahlapp-3;i++){
		 
            bitmuster=(bitmuster << 1)| (array[i] &0xFFFF); 
            Log.i("TAG", "tmp = " + bitmuster);
	}
	return bitmuster;
}

}
