/*
 * Stores and reads saved paths in the SQLite paths table through PathsDatabaseHelper. open() must
 * be called before insert, loadAll or delete, since those use the database handle it sets. Closing
 * goes through the public helper field.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The data access object
 *
 */
public final class PathDao 
{
  /**
   * The order here fixes the column indexes 0 to 4 read in loadAll.
   */
  private String[] columns =
  {
    "_id",
    "tx_prefix",
    "tx_location",
    "rx_prefix",
    "rx_location" };

  public PathsDatabaseHelper helper;
  private SQLiteDatabase database;

  public PathDao(final Context context)
  {
    this.helper = new PathsDatabaseHelper(context);
  }

	public final void open()
	{
		database = helper.getWritableDatabase();
	}

  public final void insert(final PathEntry path)
  {
    final ContentValues values = new ContentValues();

    values.put("tx_prefix", path.txPrefix);
    values.put("tx_location", path.txLocation);
    values.put("rx_prefix", path.rxPrefix);
    values.put("rx_location", path.rxLocation);

    // All four columns are NOT NULL in the schema, so a null field makes the row fail;
    // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
    database.insert("paths", null, values);
  }

  public final List<PathEntry> loadAll()
  {
    final List<PathEntry> pathList = new ArrayList<PathEntry>();

    final Cursor cursor = database.query("paths",
             columns, null, null, null, null, null);

    // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
    // returned.
    cursor.moveToFirst();

    while (!cursor.isAfterLast())
    {
      // Only the id, prefixes and locations are filled; remoteName, latitude and longitude keep
      // their default values.
      final PathEntry path = new PathEntry();

      path.id = cursor.getLong(0);
      path.txPrefix = cursor.getString(1);
      path.txLocation = cursor.getString(2);
      path.rxPrefix = cursor.getString(3);
      path.rxLocation = cursor.getString(4);

      pathList.add(path);

      cursor.moveToNext();
    }

    // Make sure to close the cursor
    cursor.close();
    
    return pathList;
  }

  public final void delete(final PathEntry path)
  {
    final long id = path.id;
    System.out.println("Comment deleted with id: " + id);
    // Matches by primary key, so the entry must carry the id loaded from the table; an entry never
    // loaded has id 0, which no autoincrement row uses.
    database.delete("paths", "_id = " + id, null);
  }
}
