/*
 * Creates and versions the SQLite file that holds saved paths. onCreate builds the paths table
 * with an autoincrement id and four required text columns. onUpgrade drops the table and builds it
 * again, so any version bump erases every saved path.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PathsDatabaseHelper extends SQLiteOpenHelper
{
    public PathsDatabaseHelper( final Context context ) {
        // Version 1; raising this number makes onUpgrade run on devices that already have the
        // file.
        super(context, "mufpredictor.db", null, 1 );
    }
 
    @Override
    public void onCreate( final SQLiteDatabase database )
    {
        final String createTable  = "create table paths" +
                "(_id integer primary key autoincrement, "
                  + "tx_prefix text not null, "
                  + "tx_location text not null, "
                  + "rx_prefix text not null, "
                  + "rx_location text not null);";
        
        database.execSQL( createTable );
    }
 
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion)
    {
        // This method will be used when upgrading the app.
        Log.w(PathsDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion
            + " to " + newVersion + ", which will destroy all old data");
    
        database.execSQL("DROP TABLE IF EXISTS paths");
    
        // re-create the table
        onCreate(database);
    }
}
