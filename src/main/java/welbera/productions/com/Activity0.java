/*
 * Runs the main editor, which has three paragraph fields and a file-name field, each re-coloured
 * as the user types. A button writes paragraphs to .txt files in the external storage root when it
 * is released, each file followed by a creation timestamp line, and then plays a save sound. The
 * switch listener sets switch_flag and the seek bar listener sets seekPosition. The button's touch
 * handler reads both to decide whether to write one paragraph, picked by the seek bar, or all
 * three. The options menu opens the About or Help activity, or ends the process.
 */
package welbera.productions.com;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import welbera.productions.inc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public class Activity0 extends ActionBarActivity {

	/**
	 * switch_flag is 0 for single-paragraph saves and 1 for save-all. seekPosition is the last
	 * seek bar position.
	 */
	int switch_flag,seekPosition;
	/**
	 * Text of the paragraph most recently handed to writeFile; it is set just before each write.
	 */
	String value;
	/**
	 * The name typed into the fourth field, without extension; the save handler appends .txt and
	 * any paragraph suffix.
	 */
	String file_name ;
	/**
	 * The time of the last save, stamped as "File created on" into each file it writes.
	 */
	Date  date = new Date();
	/**
	 * A single player reused for every save sound; s_effect resets it before loading the clip each
	 * time.
	 */
	MediaPlayer player = new MediaPlayer();
	/**
	 * Both view fields are filled in at the end of onCreate, after setContentView has built the
	 * views they refer to.
	 */
	TextView titleView;
	Switch modeSwitch;
	
	/**
	 * Writes data into a file in the external storage root. FileOutputStream without append
	 * truncates, so an existing file of the same name is replaced. When it can't be written, a
	 * message says so and false is returned.
	 */
	boolean writeFile(String data ,String file_name)
	{
		try
		{
			File myFile = new File(Environment.getExternalStorageDirectory(), file_name);
	          
	        if( !myFile.exists() )
	        {
	              myFile.createNewFile();
	        }
	        // getBytes uses the platform default charset, so the file's encoding follows the
	        // device setting.
	        byte[] data1 = data.getBytes();
	        // try-with-resources closes the stream on every path, including when write or flush
	        // throws.
	        try (FileOutputStream myOutWriter =new FileOutputStream(myFile))
	        {
            	 myOutWriter.write(data1);
        	     myOutWriter.flush();
        	     // Returning here skips the failure message; the end of the method is reached only
        	     // after an exception was caught.
        	     return true;
	        }
		    catch(Exception e){
		    				   	e.printStackTrace();
		    				   }
			}	
		
		catch(Exception e){
						   // Errors from building the path or creating the file land here, apart
						   // from the write errors caught by the inner block.
						   e.printStackTrace();
						  }
		Toast.makeText(this,"Could not save "+file_name+"!", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/**
	 * Plays the bundled save.mp3 asset from the start. The player is stopped if still playing and
	 * then reset to idle, because setDataSource is accepted only in that state; prepare loads
	 * synchronously before start. Any failure is only logged, so a save never reports failure
	 * because of the sound.
	 */
	void s_effect(){
		
		 if ( player.isPlaying() ) {
	            player.stop();
	        }
        try {
            player.reset();
            AssetFileDescriptor afd;
            afd = getAssets().openFd("save.mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // The descriptor is closed once its file descriptor, offset and length have been
            // handed to the player.
            afd.close();
            player.prepare();
            player.start();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		 
		
	}
	
	
	/**
	 * Builds the layout first, because every findViewById call below needs the views that
	 * setContentView creates; then the listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity0_layout);
		
		
		//=-=-=-=-=-=-=-=-=-=-=-= Code to highlight special syntaxes-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=//
		
		((TextView)findViewById(R.id.editText1)).addTextChangedListener(new TextWatcher() {
		       // The string this watcher last rebuilt from. The setText call below re-enters
		       // onTextChanged with the same text, which then matches here and is skipped, so each
		       // edit is rebuilt exactly once.
		       String lastText = null;
			   // Empty; all of the work happens in onTextChanged.
			   public void afterTextChanged(Editable arg0) {
			   }

		   	   public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {
		          
			   }

		   	   // Example: typing "Hi." rebuilds H and i plain and the dot in cyan, then sets that
		   	   // as the text; this fires one more call, which stops at the equality check.
		   	   public void onTextChanged(CharSequence s, int start, int before, int count){
		            Log.d("", "lastText='"+ lastText+ "'");
		            Log.d("", "s='"+ s+"'");
		          
		            // Check if the text has been altered to prevent looping      // when applying html.
		            if (!s.toString().equals(lastText)) {
		          
		            // Set the last text
					lastText = s.toString();
                   
		            // Builds the text with '.', '?' and '!' coloured by cyan font tags. Other
		            // characters are copied as is, not read as HTML, so spaces, line breaks and markup stay.
		            SpannableStringBuilder res = new SpannableStringBuilder();
		            // Iterate through the characters of the text
		            char[] split = s.toString().toCharArray();
		            for (char c : split) {
		                String color = null;
		                if (c == '.') {
		                    color = "cyan";
		                }
		                else if (c == '?') {
		                    color = "cyan";
		                }
		                else if (c == '!') {
		                    color = "cyan";
		                }
		               
		               
		                if (color != null) {
		                    // Each marked character gets its own fromHtml span; '.', '?' and '!'
		                    // have no HTML meaning, so the parsed result is that one character in
		                    // colour.
		                    res.append(Html.fromHtml("<font color=\"" + color + "\">" + c + "</font>"));
		                } else {
		                    res.append(c);
		                }
		            }
		            // Save the location of the cursor to restore
		            // later            
		            int selectStart = ((TextView) findViewById(R.id.editText1)).getSelectionStart();
		            // Both ends are read before setText moves the cursor; they are clamped to the
		            // new length below so setSelection is never given an index past the end.
		            int selectEnd = ((TextView) findViewById(R.id.editText1)).getSelectionEnd();
		            ((TextView)findViewById(R.id.editText1)).setText(res);
		            // Move cursor
		            int length = ((TextView) findViewById(R.id.editText1)).length();
		            ((EditText) findViewById(R.id.editText1)).setSelection(Math.min(selectStart, length), Math.min(selectEnd, length));
		             }
		    }
		});
		                
		//Code for paragraph 2! :D                
		       
		((TextView)findViewById(R.id.editText2)).addTextChangedListener(new TextWatcher() {
		       // Same watcher as for paragraph one, bound to the second field and keeping its own
		       // lastText.
		       String lastText = null;
			   public void afterTextChanged(Editable arg0) {
			   }

		   	   public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {
		          
			   }

		   	   public void onTextChanged(CharSequence s, int start, int before, int count){
		            Log.d("", "lastText='"+ lastText+ "'");
		            Log.d("", "s='"+ s+ "'");
		          
		            // Check if the text has been altered to prevent looping      // when applying html.
		            if (!s.toString().equals(lastText)) {
		          
		            // Set the last text
					lastText = s.toString();
                   
		            SpannableStringBuilder res = new SpannableStringBuilder();
		            // Iterate through the characters of the text
		            char[] split = s.toString().toCharArray();
		            for (char c : split) {
		                String color = null;
		                if (c == '.') {
		                    color = "cyan";
		                }
		                else if (c == '?') {
		                    color = "cyan";
		                }
		                else if (c == '!') {
		                    color = "cyan";
		                }
		               
		               
		                if (color != null) {
		                    res.append(Html.fromHtml("<font color=\"" + color + "\">" + c + "</font>"));
		                } else {
		                    res.append(c);
		                }
		            }
		            // Save the location of the cursor to restore
		            // later            
		            int selectStart = ((TextView) findViewById(R.id.editText2)).getSelectionStart();
		            int selectEnd = ((TextView) findViewById(R.id.editText2)).getSelectionEnd();
		            ((TextView)findViewById(R.id.editText2)).setText(res);
		            // Move cursor
		            int length = ((TextView) findViewById(R.id.editText2)).length();
		            ((EditText) findViewById(R.id.editText2)).setSelection(Math.min(selectStart, length), Math.min(selectEnd, length));
		             }
		    }
		});
		
		//Code for paragraph 3! :D     
			                
		       
		((TextView)findViewById(R.id.editText3)).addTextChangedListener(new TextWatcher() {
		       // Third copy of the paragraph watcher, for editText3; each field keeps a separate
		       // last-text guard, so an edit in one field never blocks colouring in another.
		       String lastText = null;
			   public void afterTextChanged(Editable arg0) {
			   }

		   	   public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {
		          
			   }

		   	   public void onTextChanged(CharSequence s, int start, int before, int count){
		            Log.d("", "lastText='"+ lastText+ "'");
		            Log.d("", "s='"+ s+ "'");
		          
		            // Check if the text has been altered to prevent looping      // when applying html.
		            if (!s.toString().equals(lastText)) {
		          
		            // Set the last text
					lastText = s.toString();
                   
		            SpannableStringBuilder res = new SpannableStringBuilder();
		            // Iterate through the characters of the text
		            char[] split = s.toString().toCharArray();
		            for (char c : split) {
		                String color = null;
		                if (c == '.') {
		                    color = "cyan";
		                }
		                else if (c == '?') {
		                    color = "cyan";
		                }
		                else if (c == '!') {
		                    color = "cyan";
		                }
		               
		               
		                if (color != null) {
		                    res.append(Html.fromHtml("<font color=\"" + color + "\">" + c + "</font>"));
		                } else {
		                    res.append(c);
		                }
		            }
		            // Save the location of the cursor to restore
		            // later            
		            int selectStart = ((TextView) findViewById(R.id.editText3)).getSelectionStart();
		            int selectEnd = ((TextView) findViewById(R.id.editText3)).getSelectionEnd();
		            ((TextView)findViewById(R.id.editText3)).setText(res);
		            // Move cursor
		            int length = ((TextView) findViewById(R.id.editText3)).length();
		            ((EditText) findViewById(R.id.editText3)).setSelection(Math.min(selectStart, length), Math.min(selectEnd, length));
		             }
		    }
		});	                
		                
		                
		((TextView)findViewById(R.id.editText4)).addTextChangedListener(new TextWatcher() {
		       // Watcher for the file-name field. It marks in red the characters that the save
		       // handler rejects in a name, so a bad name shows before saving; a line break is
		       // also rejected but is not coloured.
		       String lastText = null;
			   public void afterTextChanged(Editable arg0) {
			   }

		   	   public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {
		          
			   }

		   	   public void onTextChanged(CharSequence s, int start, int before, int count){
		            Log.d("", "lastText='"+ lastText+ "'");
		            Log.d("", "s='"+ s+ "'");
		          
		            // Check if the text has been altered to prevent looping      // when applying html.
		            if (!s.toString().equals(lastText)) {
		          
		            // Set the last text
					lastText = s.toString();
                   
		            SpannableStringBuilder res = new SpannableStringBuilder();
		            // Iterate through the characters of the text
		            char[] split = s.toString().toCharArray();
		            // Example: for "a/b" the slash is wrapped in a red font tag, and a and b are
		            // appended as typed.
		            for (char c : split) {
		                String color = null;
		                if (c == ':') {
		                    color = "red";
		                }
		                else if (c == '?') {
		                    color = "red";
		                }
		                else if (c == '*') {
		                    color = "red";
		                }
		                else if (c =='/') {
		                	color = "red";
			      		    }
		                else if (c == '\\') {
		                	color ="red";
		                    }
		                else if (c == '|') {
		                	color ="red";
		                    }
		                else if (c == '"') {
		                	color ="red";
		                    }
		               
		                if (color != null) {
		                    res.append(Html.fromHtml("<font color=\"" + color + "\">" + c + "</font>"));
		                } else {
		                    res.append(c);
		                }
		            }
		            // Save the location of the cursor to restore
		            // later            
		            int selectStart = ((TextView) findViewById(R.id.editText4)).getSelectionStart();
		            int selectEnd = ((TextView) findViewById(R.id.editText4)).getSelectionEnd();
		            ((TextView)findViewById(R.id.editText4)).setText(res);
		            // Move cursor
		            int length = ((TextView) findViewById(R.id.editText4)).length();
		            ((EditText) findViewById(R.id.editText4)).setSelection(Math.min(selectStart, length), Math.min(selectEnd, length));
		             }
		    }
		});
		
		//==============Highlighting code over=============//
		
		findViewById( R.id.button1 ).setOnTouchListener( new View.OnTouchListener() {
       
    	// Saves once per tap, when it is released. Returning true consumes every event.
    	public boolean onTouch(View v,MotionEvent e)
    	{
    		// Down and move events are consumed without saving, so one tap writes exactly once,
    		// when the finger lifts.
    		if(e.getAction() != MotionEvent.ACTION_UP)
    			return true;
    		EditText text = (EditText)findViewById(R.id.editText1);
	 		EditText text2 = (EditText)findViewById(R.id.editText2);
	 		EditText text3 = (EditText)findViewById(R.id.editText3);
	 	    EditText f_name = (EditText)findViewById(R.id.editText4);
	 		// The name and time are captured once per tap, so in save-all mode all three files
	 		// carry the same timestamp.
	 		file_name=f_name.getText().toString();
	 		date=new Date();

	 	    	
	 	    	// An empty name stops the save and nothing is written.
	 	    	if(f_name.getText().toString().length()  == 0)
	 	    	{
	 	    		Toast.makeText(Activity0.this,"Please enter a name before saving!", Toast.LENGTH_SHORT).show();
	 			}
	 	    	else if(f_name.getText().toString().contains(":")||f_name.getText().toString().contains("?")||f_name.getText().toString().contains("*")||f_name.getText().toString().contains("\"")||f_name.getText().toString().contains("|")||f_name.getText().toString().contains("\n")||f_name.getText().toString().contains("\\")||f_name.getText().toString().contains("/"))
	 		 	    { 
	 		 	    	// Reached for names containing : ? * " | \ / or a line break; no file is
	 		 	    	// touched.
	 		 	    	Toast.makeText(Activity0.this,"The characters : ? / and * are not allowed in file names!", Toast.LENGTH_SHORT).show(); 	
	 		 	    }
	 	         else
	 	         {		
		 	    	 // Single mode: the seek bar picks the paragraph. Below 33 picks the first, 33
		 	    	 // to 65 the second, and 66 or above the third.
		 	    	 if(switch_flag == 0)
		 	    	 {
		 	    		 	 // seekPosition is set only when seek bar dragging stops, so it stays 0 until the
		 	    		 	 // first drag and selects paragraph one.
		 	    		 	 if(seekPosition < 33 && text.getText().toString().length() != 0)
		 	    		 	 {
		 	    		 		 // Name "notes" with seekPosition 10 writes notes.txt holding the
		 	    		 		 // paragraph, a newline, and "File created on: " followed by the
		 	    		 		 // Timestamp text in yyyy-mm-dd hh:mm:ss.fffffffff form.
		 	    		 		 value=text.getText().toString();
		 	    		 		 // On a failed write, writeFile has already shown its message, so
		 	    		 		 // the handler returns without sound or success message.
		 	    		 		 if(!writeFile(value+"\n"+"File created on: "+new Timestamp(date.getTime()),file_name+".txt"))
		 	    		 		 	return true;
		 	    		 		 s_effect();
		 	    		 		Toast.makeText(Activity0.this,"Only file 1 saved.", Toast.LENGTH_SHORT).show();
		 	    		 		return true;
		 	    		 	 }
		 	    		 	 else if(seekPosition >= 33 && seekPosition < 66 && text2.getText().toString().length() != 0)
		 	    		 	 {
		 	    		 		 // seekPosition 50 with paragraph two filled writes notes_2.txt;
		 	    		 		 // single mode puts an underscore before the number.
		 	    		 		 value=text2.getText().toString();
		 	    		 		 if(!writeFile(value+"\n"+"File created on: "+new Timestamp(date.getTime()),file_name+"_2"+".txt"))
		 	    		 		 	return true;
		 	    		 		 s_effect();
		 	    		 		Toast.makeText(Activity0.this,"Only file 2 saved.", Toast.LENGTH_SHORT).show();
		 	    		 		return true;
		 	    		 	 }
		 	    		 	 else if(seekPosition >= 66 && text3.getText().toString().length() != 0)
		 	    		 	 {
		 	    		 		 // seekPosition 80 with paragraph three filled writes notes_3.txt.
		 	    		 		 value=text3.getText().toString();
		 	    		 		 if(!writeFile(value+"\n"+"File created on: "+new Timestamp(date.getTime()),file_name+"_3"+".txt"))
		 	    		 		 	return true;
		 	    		 		 s_effect();
		 	    		 		Toast.makeText(Activity0.this,"Only file 3 saved.", Toast.LENGTH_SHORT).show();
		 	    		 		// A successful single save returns here. An empty chosen paragraph
		 	    		 		// falls through to the empty-file message even when the others
		 	    		 		// have text: with seekPosition 10 and paragraph one blank, the
		 	    		 		// first test fails, and the range tests of the other two branches
		 	    		 		// fail as well.
		 	    		 		return true;
		 	    		 	 }
		 	    		 	
		 	    		 	else
		 					Toast.makeText(Activity0.this,"Don't create empty files.Save planet :p", Toast.LENGTH_SHORT).show();
		 	    		 	
		 	    			 	
		 	    	 }
		 	    	
		 	    	// switch_flag is only ever set to 0 or 1 by the switch listener, so at most
		 	    	// one of the two mode blocks runs per tap.
		 	    	if(switch_flag == 1)
		 	    	{
		 	    		// All three paragraphs must be non-empty, otherwise nothing is written.
		 	    		if(text.getText().toString().length() != 0  && text2.getText().toString().length() != 0  && text3.getText().toString().length() != 0)
		 	    		{
		 	    		    // Save-all names are notes.txt, notes2.txt and notes3.txt, with no
		 	    		    // underscore, so they differ from the single-mode names for paragraphs
		 	    		    // two and three.
		 	    		    value=text.getText().toString();
		 	    		    // Writes happen in order and stop at the first failure; files already
		 	    		    // written stay on disk and no sound plays.
		 	    		    if(!writeFile(value+"\n"+"File created on: "+new Timestamp(date.getTime()),file_name+".txt"))
		 	    		    	return true;
		 	    		 	value=text2.getText().toString();
		 	    		 	if(!writeFile(value+"\n"+"File created on: "+new Timestamp(date.getTime()),file_name+"2"+".txt"))
		 	    		 		return true;
		 	    		 	value=text3.getText().toString();
		 	    		 	if(!writeFile(value+"\n"+"File created on: "+new Timestamp(date.getTime()),file_name+"3"+".txt"))
		 	    		 		return true;
		 	    		    
		 		    		Toast.makeText(Activity0.this,"All files saved successfully!", Toast.LENGTH_SHORT).show();
		 		    		
		 		    		// The sound plays only after all three writes have succeeded.
		 		    		s_effect();
		 	    	    }
		 	    		else
		 	    			Toast.makeText(Activity0.this,"Cannot save all.Some paragraphs are still empty!", 2).show();
		 	    	}
    			
	 	         }
		 	    
		 	   // Returning true for ACTION_DOWN keeps the later events of the gesture, including
		 	   // ACTION_UP, coming to this listener.
		 	   return true;
		             
        }   
        
       
        }
        );
		
		
		
		((Switch)findViewById(R.id.switch1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                 // Checked sets switch_flag to 1 and relabels the button for saving all; unchecked
                 // sets it back to 0.
                 if (buttonView.isChecked()) {
                    
                     Toast.makeText(Activity0.this, 
                    		 "Mode changed to save all files.", Toast.LENGTH_SHORT).show();
                     ((Button)Activity0.this.findViewById(R.id.button1)).setText("S a v e     A l l");
                   	 switch_flag=1;
                    
                 } else {
                	 Toast.makeText(Activity0.this, 
                			 "Mode changed to save individual versions only.", Toast.LENGTH_SHORT).show();
                	 switch_flag=0;
                 }
                
                 // Restores the single-save label when the switch is off; the checked label is set
                 // in the branch above.
                 if (!buttonView.isChecked()) {
                     
                       ((Button)Activity0.this.findViewById(R.id.button1)).setText("Save Favourites");
                      
                 }
             }
        });
		
		
		((SeekBar)findViewById(R.id.seekBar1)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is read only when the user lets go of the thumb; onProgressChanged is
				// empty, so a drag changes nothing until release.
				seekPosition = seekBar.getProgress();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
		
		
		titleView=(TextView)findViewById(R.id.textView1);
		modeSwitch=(Switch)findViewById(R.id.switch1);
		
		// The title is drawn with the font.ttf asset instead of a system typeface.
		titleView.setTypeface(Typeface.createFromAsset(getAssets(), "font.ttf"));
		modeSwitch.setEnabled(true);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity0, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// item1 opens About and item2 opens Help; item3 ends the process. Other ids go to the
		// superclass, and handled ids return true.
		if (id == R.id.item1) 
		{
			Intent i=new Intent(this,About.class);
			startActivity(i);
		}
		else if(id==R.id.item2)
		{	
			Intent i=new Intent(this,Help.class);
			startActivity(i);
		}
		else if(id==R.id.item3)
		{
			// System.exit stops the whole process at once with status 1, instead of finishing only
			// this activity.
			System.exit(1);
		}
		else return super.onOptionsItemSelected(item);
		
		return true;
		
	}
}
