/*
 * Parses an order status definition body with a regex and rebuilds the ORDER_STATUS_DEFINITION
 * table from it. Each match becomes one row holding a code, three language labels and
 * Shared.getDate(). Shared.initOrderStatusDefinition then runs with the stored context.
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

public class OrderStatusDefinitionResponse extends BaseResponse {

	private Context context;
	
	public OrderStatusDefinitionResponse(BaseRequest req, Context _context) {
		super(req);
		
		context = _context;
	}

	@Override
	public void parse(InputStream stream) {
		String parseString = inputStreamAsString(stream);
		
		// Group 1 is an uppercase code, and groups 2 to 4 take the text between > and < after the
		// "en", "zhhk" and "zhcn" markers; the markers must come in that order for a match.
		Pattern p = Pattern.compile("code=\"([A-Z]*)\"[^\"]+\"en\"\\>([^\\<]*)\\<[^\"]+\"zhhk\"\\>([^\\<]*)\\<[^\"]+\"zhcn\"\\>([^\\<]*)\\<");
		Matcher m = p.matcher(parseString);
		
		SQLiteDBHelper helper = SQLiteDBHelper.getInstance(context);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Dropping before creating makes each response replace every earlier definition
			// instead of adding to it.
			Shared.dropTable("ORDER_STATUS_DEFINITION", db);
			
			db.execSQL("create table IF NOT EXISTS ORDER_STATUS_DEFINITION " +
					"(_id Integer primary key autoincrement," +
					"CODE text," +
					"EN text," +
					"ZHHK text," +
					"ZHCN text,date text)");
			
			while (m.find()) {
				String code = m.group(1);
				String en = m.group(2);
				String zhhk = m.group(3);
				String zhcn = m.group(4);
				
				// Values are bound so quotes in the server text cannot break the statement
				String sql = "INSERT INTO ORDER_STATUS_DEFINITION(CODE,EN,ZHHK,ZHCN,date)" +
						"values(?,?,?,?,?);";
				
				db.execSQL(sql, new Object[] { code, en, zhhk, zhcn, Shared.getDate() });
			}
			
			// Runs only after all inserts, so it sees the whole new table.
			initOrderStatusDefinition();
		
		}
		catch (Exception e) { }
	}
	
	private void initOrderStatusDefinition() {
		Shared.initOrderStatusDefinition(context);
	}
}
