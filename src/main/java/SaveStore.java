import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * The game's access to MIDP record stores. Each call opens and closes the store it uses; a
 * failure is logged and the caller goes on with what it got.
 */
public final class SaveStore
{
  /**
   * The record that the next writeRecord overwrites; 0 when none is named.
   */
  private int writeId = 0;
  
  /**
   * The store's records as byte arrays, newest (highest record id) first; empty when there are
   * none.
   */
  public final Vector readRecords(String storeName)
  {
    return read(storeName, false);
  }
  
  /**
   * The record ids, as Integers, in the order readRecords gives the records.
   */
  public final Vector loadRecordIds(String storeName)
  {
    return read(storeName, true);
  }
  
  private static Vector read(String storeName, boolean ids)
  {
    Vector records = new Vector();
    try
    {
      RecordStore store = RecordStore.openRecordStore(storeName, true);
      for (int j = store.getNextRecordID() - 1; j > 0; j--) {
        try
        {
          byte[] record = store.getRecord(j);
          records.addElement(ids ? new Integer(j) : record);
        }
        catch (InvalidRecordIDException deleted) {}
      }
      store.closeRecordStore();
    }
    catch (Exception ex)
    {
      logMessage(storeName, ex);
    }
    return records;
  }
  
  public final void saveRecord(String storeName, byte[] data)
  {
    replaceRecord(storeName, data, 0);
  }
  
  /**
   * Overwrites record recordId, or adds the data as a new record when recordId is 0.
   */
  public final void replaceRecord(String storeName, byte[] data, int recordId)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(storeName, true);
      if (recordId == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(recordId, data, 0, data.length);
      }
      store.closeRecordStore();
    }
    catch (Exception ex)
    {
      logMessage(storeName, ex);
    }
  }
  
  /**
   * Names the record the next writeRecord overwrites.
   */
  public final void writeIndex(String storeName, int recordId)
  {
    this.writeId = recordId;
  }
  
  /**
   * Overwrites the record writeIndex named, or adds one when none is named.
   */
  public final void writeRecord(String storeName, byte[] data)
  {
    replaceRecord(storeName, data, this.writeId);
    this.writeId = 0;
  }
  
  /**
   * Deletes the store, so it is empty and its next record is record 1 again. It is opened and
   * closed first: MicroEmulator then counts it closed, and deletes it, even while a caller still
   * holds it open.
   */
  public static void resetStore(String storeName)
  {
    try
    {
      RecordStore.openRecordStore(storeName, true).closeRecordStore();
      RecordStore.deleteRecordStore(storeName);
    }
    catch (Exception ex)
    {
      logMessage(storeName, ex);
    }
  }
  
  private static void logMessage(String storeName, Exception ex)
  {
    System.out.println("Error in SaveStore " + storeName + " : " + ex.toString());
  }
}
