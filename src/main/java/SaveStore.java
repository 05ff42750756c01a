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
  public final Vector readRecords(String paramString)
  {
    return read(paramString, false);
  }
  
  public final Vector loadRecords(String paramString)
  {
    return read(paramString, false);
  }
  
  /**
   * The record ids, as Integers, in the order readRecords gives the records.
   */
  public final Vector readHeaders(String paramString)
  {
    return read(paramString, true);
  }
  
  public final Vector loadRecordIds(String paramString)
  {
    return read(paramString, true);
  }
  
  private static Vector read(String paramString, boolean paramBoolean)
  {
    Vector localVector = new Vector();
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore(paramString, true);
      for (int j = localRecordStore.getNextRecordID() - 1; j > 0; j--) {
        try
        {
          byte[] arrayOfByte = localRecordStore.getRecord(j);
          localVector.addElement(paramBoolean ? (Object)new Integer(j) : arrayOfByte);
        }
        catch (InvalidRecordIDException localInvalidRecordIDException) {}
      }
      localRecordStore.closeRecordStore();
    }
    catch (Exception ex)
    {
      logMessage(paramString, ex);
    }
    return localVector;
  }
  
  public final void saveRecord(String paramString, byte[] paramArrayOfByte)
  {
    replaceRecord(paramString, paramArrayOfByte, 0);
  }
  
  /**
   * Overwrites record paramInt, or adds the data as a new record when paramInt is 0.
   */
  public final void replaceRecord(String paramString, byte[] paramArrayOfByte, int paramInt)
  {
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore(paramString, true);
      if (paramInt == 0) {
        localRecordStore.addRecord(paramArrayOfByte, 0, paramArrayOfByte.length);
      } else {
        localRecordStore.setRecord(paramInt, paramArrayOfByte, 0, paramArrayOfByte.length);
      }
      localRecordStore.closeRecordStore();
    }
    catch (Exception ex)
    {
      logMessage(paramString, ex);
    }
  }
  
  /**
   * Names the record the next writeRecord overwrites.
   */
  public final void writeIndex(String paramString, int paramInt)
  {
    this.writeId = paramInt;
  }
  
  /**
   * Overwrites the record writeIndex named, or adds one when none is named.
   */
  public final void writeRecord(String paramString, byte[] paramArrayOfByte)
  {
    replaceRecord(paramString, paramArrayOfByte, this.writeId);
    this.writeId = 0;
  }
  
  /**
   * Deletes the store, so it is empty and its next record is record 1 again. It is opened and
   * closed first: MicroEmulator then counts it closed, and deletes it, even while a caller still
   * holds it open.
   */
  public static void resetStore(String paramString)
  {
    try
    {
      RecordStore.openRecordStore(paramString, true).closeRecordStore();
      RecordStore.deleteRecordStore(paramString);
    }
    catch (Exception ex)
    {
      logMessage(paramString, ex);
    }
  }
  
  public static void resetRecord(String paramString)
  {
    resetStore(paramString);
  }
  
  private static void logMessage(String paramString, Exception paramException)
  {
    System.out.println(new StringBuffer().append("Error in SaveStore ").append(paramString).append(" : ").append(paramException.toString()).toString());
  }
}
