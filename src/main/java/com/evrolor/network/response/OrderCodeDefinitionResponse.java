/*
 * Fills the ORDER_CODE_DEFINITION table from a markup reply, then reloads the definitions through
 * Shared. parse rebuilds the table from scratch, inserting one row per regex match with the
 * current date, and never sets a status code.
 */
package com.evrolor.network.response;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrolor.network.request.BaseRequest;
import com.evrolor.util.SQLiteDBHelper;
import com.evrolor.util.Shared;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderCodeDefinitionResponse extends BaseResponse {
	private Context context;
	public OrderCodeDefinitionResponse(BaseRequest req, Context _context) {
		super(req);
		context = _context;
	}

	@Override
	public void parse(InputStream is) {
		String parseString = inputStreamAsString(is);
		// Captures an alphanumeric code attribute, then the text after each following "en", "zhhk"
		// and "zhcn" value up to the next <.
		Pattern p = Pattern.compile("code=\"([0-9a-zA-Z]*)\"[^\"]+\"en\"\\>([^\\<]*)\\<[^\"]+\"zhhk\"\\>([^\\<]*)\\<[^\"]+\"zhcn\"\\>([^\\<]*)\\<");
		Matcher m = p.matcher(parseString);
		String code = "";
		String en = "";
		String zhhk = "";
		String zhcn = "";
		
		SQLiteDBHelper helper = SQLiteDBHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		try {
			// Dropping first means each parse replaces all earlier rows instead of adding to them.
			Shared.dropTable("ORDER_CODE_DEFINITION", db);
			db.execSQL("create table IF NOT EXISTS ORDER_CODE_DEFINITION (_id Integer primary key autoincrement,CODE text,EN text,ZHHK text,ZHCN text,date text)");
			while(m.find()){
				// groups 1 to 4 hold the code and its English, Traditional and Simplified Chinese texts
				code = m.group(1);
				en = m.group(2);
				zhhk = m.group(3);
				zhcn = m.group(4);
				String sql = "INSERT INTO ORDER_CODE_DEFINITION(CODE,EN,ZHHK,ZHCN,date)values(?,?,?,?,?);";
				// Values are passed as bound arguments, so texts containing quotes need no
				// escaping.
				db.execSQL(sql, new Object[] { code, en, zhhk, zhcn, Shared.getDate() });
			}
		    
		    // reload the definitions from the table
		    initOrderCodeDefinition();

		} catch (Exception e) {

		}
	}
	
	public void initOrderCodeDefinition(){
		Shared.initOrderCodeDefinition(context);
	}

}
