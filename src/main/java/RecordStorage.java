/*
 * Saves and loads one record in an RMS record store named by SaveManager.status followed by
 * recordId. Every operation closes any store still held, reopens it with creation on, and works on
 * record 1 only, adding it when the store is empty and overwriting it otherwise. Write methods
 * close the store and clear the field when done, while read methods leave it open until close() or
 * the next call. Failures are printed and swallowed, so callers see empty arrays or null instead
 * of exceptions.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    /**
     * Null whenever no store is held open, and read methods leave it set after they return.
     */
    private RecordStore store;
    /**
     * Appended to SaveManager.status to form the store name, so each id gets its own store; the
     * no-argument constructor leaves it 0.
     */
    private int recordId;

    public RecordStorage(int id) {
        recordId = id;
    }

    public RecordStorage() {
    }

    /**
     * If closing throws, the exception is printed and the field keeps its reference.
     */
    public final void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
            store = null;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The records in the store this slot holds open (while it saves), 0 when none is open.
     */
    public final int countRecords() {
        try {
            // Nonzero only while a store is held, for instance after a read method returns and
            // before close() or the next call.
            return store == null ? 0 : store.getNumRecords();
        } catch (RecordStoreException e) {
            return 0;
        }
    }

    public final void saveState() {
        if (store == null) {
            try {
                // Passing true creates the store if absent, so the first save works on an empty
                // device; a name over the RMS limit of 32 characters makes this throw, leaving
                // store null and skipping the write.
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // RMS keeps a store open until it is closed as often as it was opened, so closing
                // first keeps one open per object.
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);

                // The listener writes the payload and must use the same order its load reads it
                // in; with no listener, an empty record is written.
                if (SaveManager.listener != null) {
                    SaveManager.listener.save(recordId, dos);
                }

                dos.flush();
                byte[] buffer;
                byte[] data = new byte[(buffer = baos.toByteArray()).length];

                for (int i = 0; i < buffer.length; i++) {
                    data[i] = buffer[i];
                }

                // In a new store, addRecord gives id 1, which is why every later write targets
                // setRecord(1).
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }

                dos.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Write methods release the store before returning, unlike the read methods.
        if (store != null) {
            try {
                store.closeRecordStore();
                store = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadState() {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            try {
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                // In a store just created, record 1 is absent and getRecord throws; the exception
                // is printed and the listener is not called.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));

                if (SaveManager.listener != null) {
                    SaveManager.listener.load(recordId, dis);
                }

                // The store stays open here until close() or the next call closes it.
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Load short array from record */
    public final short[] loadShorts() {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            try {
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // available() gives the bytes left, halved and rounded down, so a 7-byte record
                // gives 3 shorts and its last byte is ignored.
                short[] result = new short[dis.available() >> 1];

                for (int i = 0; i - result.length < 0; i++) {
                    // readShort is big-endian, matching writeShort in saveShorts.
                    result[i] = dis.readShort();
                }

                dis.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An open failure or an absent record gives an empty array, never null.
        return new short[0];
    }

    /**
     * Stores the given bytes as record 1 unchanged; a null array throws inside the try and is only
     * printed.
     */
    public final void saveBytes(byte[] g) {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            try {
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                if (store.getNumRecords() > 0) {
                    // setRecord replaces the whole record, so a shorter array leaves none of the
                    // old bytes behind.
                    store.setRecord(1, g, 0, g.length);
                } else {
                    store.addRecord(g, 0, g.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                store.closeRecordStore();
                store = null;
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /** Save short array to record */
    public final void saveShorts(short[] data) {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            try {
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);

                // Each short becomes two big-endian bytes, so {1, -1} is stored as the four bytes
                // 00 01 FF FF.
                for (int i = 0; i - data.length < 0; i++) {
                    dos.writeShort(data[i]);
                }

                dos.flush();
                byte[] buffer;
                byte[] result = new byte[(buffer = baos.toByteArray()).length];

                for (int i = 0; i < buffer.length; i++) {
                    result[i] = buffer[i];
                }

                if (store.getNumRecords() > 0) {
                    store.setRecord(1, result, 0, result.length);
                } else {
                    store.addRecord(result, 0, result.length);
                }

                dos.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                store.closeRecordStore();
                store = null;
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /** Open input stream for record */
    public final DataInputStream openInput() {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            try {
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                // getRecord returns a copy of the record, so the stream stays readable after the
                // store is closed, and the caller closes it.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                return dis;
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike loadBytes and loadShorts, failure yields null here, so callers must check
                // before reading.
                return null;
            }
        }

        return null;
    }

    /** Load byte array from record */
    public final byte[] loadBytes() {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            try {
                store.closeRecordStore();
                store = RecordStore.openRecordStore(new StringBuffer().append(SaveManager.status).append(recordId).toString(), true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        if (store != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(1));
                // On a fresh array-backed stream, available() is the whole record length and one
                // read fills the array.
                byte[] result = new byte[bais.available()];
                bais.read(result);
                bais.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new byte[0];
    }
}
