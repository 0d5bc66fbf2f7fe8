/*
 * Stores named string values for scripts across five value record stores. A separate map store
 * holds one record per name giving the store number and record id of its value. Scripts reach it
 * through callMember and getMember, which dispatch by name and turn thrown exceptions into script
 * errors through the host. loadIndex reads the whole map into a static cache once and then answers
 * from memory, while saveIndexEntry and removeIndexEntry keep the cache and the map store in step.
 * All state is static, so every instance shares one cache and one rotation counter, and init must
 * run first because host is set there and every error report goes through it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The LocalStore object provides access to a basic key-value store
 * backed by regular Java record stores. Keys are strings of up to
 * 30 characters in length, and values must be strings.
 */
public final class LocalStore implements NativeObject
{
	/**
	 * Built once by getMapStoreName and then reused.
	 */
	private static String mapStoreName = null;
	/**
	 * Read in init; when present it is appended to every value store name, so each content id gets
	 * its own stores.
	 */
	private static String contentId = null;
	/**
	 * The store last picked by rotation; starting at -1 makes the first pick store 0, then 1 to 4,
	 * then 0 again.
	 */
	private static int storeIndex = -1;

	// Our host script engine
	private static ScriptRuntime host = null;

	// Maps key names to the store and record holding their value,
	// loaded from the map record store on first use.
	private static Hashtable cache = new Hashtable();
	/**
	 * Once true, loadIndex answers lookups from the cache without reading the map store.
	 */
	private static boolean cacheLoaded = false;

	/**
	 * A failed property lookup leaves contentId null, so the store names carry no suffix.
	 */
	public final void init( ScriptRuntime owner, Vector appname ) {
		host = owner;
		try {
			contentId = AppContext.getInstance().getAppProperty( "CM-Application-Content-ID" );
		} catch (Exception e) {
			contentId = null;
		}
	}

	/**
	 * Opens store position[0], or the next one in rotation when that is negative, and writes the
	 * chosen number back into position[0] so the caller learns where a new record went. A
	 * requiredSize of zero or more turns on the free-space check, and -1 skips it.
	 */
	private final static synchronized RecordStore openStore( int[] position, int requiredSize ) throws Exception
	{
		RecordStore store = null;
		String storeName = null;
		int freeSpace = 0;
		int reopenCount = 0;

		while( true ){
			// With no store given, take the next one in rotation.
			if( position[0] < 0 ){
				storeIndex++;
				// Wraps the counter; for example, storeIndex 4 becomes 5 and is reset to 0, so
				// cm.store.0 is opened next.
				if( storeIndex > 4 ){
					storeIndex = 0;
				}
				position[0] = storeIndex;
			}
			storeName = "cm.store." + position[0];
			if( contentId != null ){
				storeName += "." + contentId;
			}

			// RMS store names can only be so long.
			if( storeName.length() > 31 ){
				storeName = storeName.substring( 0, 31 );
			}

			// Open a record store, creating it if necessary.
			try {
				store = RecordStore.openRecordStore( storeName, true );

				if( requiredSize >= 0 )
				{
					freeSpace = store.getSizeAvailable();
					// Equal free space also counts as too small.
					if( freeSpace <= requiredSize ){
						store.closeRecordStore();
						// Resetting makes the next pass take the next store in rotation instead of
						// reopening this one.
						position[0] = -1;
						reopenCount++;
						// The fifth full store throws, so at most five opens are tried per call.
						if( reopenCount > 4 ){
							// This is thrown outside the RecordStoreException catch, so callMember
							// reports it to the script as a TypeError.
							throw new IllegalArgumentException ( "Failed to save data to store, not enough space remains (trying to save " + requiredSize + ")" );
						}
						continue;
					}
				}

				return store;

			} catch (RecordStoreException e) {
				// The rewrapped exception is a plain Exception, which callMember reports as a
				// script Error.
				throw new Exception( "An unexpected error has occured trying to access the local storage system: " + e.getMessage() );
			}
		}
	}

	/**
	 * The name is cm.map plus the content id when present, cut to 31 characters; if the property
	 * lookup throws, plain cm.map is used.
	 */
	private final static synchronized String getMapStoreName()
	{
		if( mapStoreName == null )
		{
			mapStoreName = "cm.map";
			String contentId = null;
			try
			{
				contentId = AppContext.getInstance().getAppProperty( "CM-Application-Content-ID" );
				if( contentId != null )
				{
					mapStoreName += ("." + contentId);
				}

				// RMS store names can only be so long.
				if( mapStoreName.length() > 31 ){
					mapStoreName = mapStoreName.substring( 0, 31 );
				}
			} catch (Exception e){
				mapStoreName = "cm.map";
			}
		}

		return mapStoreName;
	}
	
	/*
	 * Public fields and methods on LocalStore
	 */
 
	public final ScriptValue callMember( String name, Vector args )
	{
		try
		{
			if(  name.equals("setString") ) {
				return setString( args );
				
			} else if(  name.equals("getString") ) {
				return getString( args );
				
			} else if(  name.equals("remove") ) {
				return remove( args );
				
			} else if(  name.equals("exists") ) {
				return exists( args );

			}
		} catch (IllegalArgumentException e) {
			// IllegalArgumentException becomes TypeError and IndexOutOfBoundsException becomes
			// RangeError; anything else becomes Error.
			host.callWithArgument( "TypeError", e.getMessage() );
		} catch (IndexOutOfBoundsException e2){
			host.callWithArgument( "RangeError", e2.getMessage() );
		} catch (Exception e3) {
			host.callWithArgument( "Error", e3.getMessage() );
		}
		
		// Reached after an error has been reported, or for a name that matches none of the four
		// methods.
		return null;
	}

	public final ScriptValue getMember( String name )
	{
		try
		{
			// The four callable names give a function value bound to this object and the name,
			// while names, availableSize and storeSize are computed again on each read.
			if(  name.equals("setString") ||
			     name.equals("getString") ||
			     name.equals("remove") ||
				 name.equals("exists")) {
				return new ScriptValue( host, new FunctionRef( host, this, name ));

			} else if( name.equals("names") ){
				return names();

			} else if( name.equals("availableSize") ){
				return availableSize();

			} else if( name.equals("storeSize") ){
				return storeSize();
			}

		} catch (IllegalArgumentException e) {
			host.callWithArgument( "Error", "Bad argument getting property CMLocalStore." + name + ". " + e.getMessage() );
		} catch (Exception e){
			host.callWithArgument( "Error", "Error getting property CMLocalStore." + name + ". " + e.getMessage() );
		}

		return null;
	}

	/**
	 * Property writes from scripts are ignored.
	 */
	public final void setMember( String name, ScriptValue value ) {
		/* No operation */
	}

	public final Vector getKeys(){ return null; }

	/**
	 * Accepts 1 to 30 characters; the exception reaches callMember and becomes a TypeError.
	 */
	private static final void validateName( String name )
	{
		if( name == null || name.length() <= 0 || name.length() > 30 ){
			throw new IllegalArgumentException( "Name argument supplied invalid, must be at least one character and no more than 30" );
		}
	}

	/**
	 * Builds the map record prefix: the slot zero-padded to four digits, then one store digit. For
	 * example, slot 5 in store 2 gives "52", which is padded to "00052".
	 */
	private static final String formatRecordKey( final int[] indexes ){
		String index = indexes[1] + "" + indexes[0];
		if( indexes[1] < 1000 )
		{
			if( indexes[1] < 100 )
			{
				if( indexes[1] < 10 ){
					index = "000" + index;
				} else {
					index = "00" + index;
				}
			} else {
				index = "0" + index;
			}
		} else {
			index = index + "";
		}
		return index;
	}

	/**
	 * Returns {store, slot} for name, or {-1, -1} when the name is unknown; after reporting an
	 * error it returns null.
	 */
	private static final int[] loadIndex( final String name )
	{
		int[] position = new int[]{ -1, -1 };
		RecordStore store = null;
		RecordEnumeration records = null;
		IndexEntry item = null;
		String tmp = null;

		try
		{
			if( LocalStore.cacheLoaded )
			{
				item = (IndexEntry)LocalStore.cache.get( name );
				if( item != null )
				{
					position[0] = item.store;
					position[1] = item.slot;
				}
				item = null;
				return position;
			}

			store = RecordStore.openRecordStore( getMapStoreName(), true );
			if( store != null )
			{
				records = store.enumerateRecords( null, null, false );
				if( records != null )
				{
					while( records.hasNextElement() )
					{
						item = new IndexEntry();
						item.recordId = records.nextRecordId();
						// Map records are written with getBytes() and read back with new
						// String(bytes), both using the platform default encoding.
						tmp = new String( store.getRecord(item.recordId) );

						// The layout is four slot digits, one store digit and then the name, as
						// saveIndexEntry writes it; a digit field that does not parse becomes -1.
						String slot = tmp.substring( 0, 4 );
						try
						{
							item.slot = Integer.parseInt( slot );
						} catch( Exception e1 ) {
							item.slot = -1;
						}

						String num = tmp.substring( 4, 5 );
						try
						{
							item.store = Integer.parseInt( num );
						} catch( Exception e2 ) {
							item.store = -1;
						}

						String key = tmp.substring( 5 );
						LocalStore.cache.put( key, item );
					}
					records.destroy();
				}
				records = null;

				store.closeRecordStore();
			}

			store = null;
			tmp = null;

			item = (IndexEntry)LocalStore.cache.get( name );
			if( item != null )
			{
				position[0] = item.store;
				position[1] = item.slot;
			}
			item = null;
			// Set only after a complete read, so a failure partway through reloads the whole map
			// on the next call.
			LocalStore.cacheLoaded = true;

		} catch (Exception e) {
			position = null;
			try { if( store != null ) store.closeRecordStore(); } catch( Exception e3 ) {}
			host.callWithArgument( "TypeError", "Error in LocalStore" + e.getMessage() );
		}

		return position;
	}

	/**
	 * Appends a map record for name and mirrors it in the cache together with its map record id,
	 * which removeIndexEntry needs in order to delete it. It returns -1 on every path.
	 */
	private static final int saveIndexEntry( final int[] indexes, final String name )
	{
		RecordStore store = null;
		String item = null;
		int id = -1;

		try
		{
			store = RecordStore.openRecordStore( getMapStoreName(), true );
			if( store != null )
			{
				item = formatRecordKey( indexes ) + name;
				byte[] record = item.getBytes();
				try {
					id = store.addRecord( record, 0, record.length );
				} finally {
					// The store is closed even if addRecord throws; the exception then skips the
					// cache update.
					store.closeRecordStore();
				}
				item = null;
				record = null;
			}
			store = null;

			IndexEntry entry = new IndexEntry();
			entry.store = indexes[0];
			entry.slot = indexes[1];
			entry.recordId = id;
			LocalStore.cache.put( name, entry );

			entry = null;

		} catch (Exception e) {
			host.callWithArgument( "TypeError", "Error in LocalStore.AddRecordID: " + e.getMessage() );
		}

		return -1;
	}

	/**
	 * Removes name from the cache before deleting its map record; an entry whose recordId is -1 is
	 * only dropped from the cache.
	 */
	private static final int removeIndexEntry( final String name )
	{
		RecordStore store = null;

		try
		{
			if( !LocalStore.cacheLoaded )
			{
				// The empty name only forces the map to load, so the entry for name can be found.
				loadIndex( "" );
			}
			IndexEntry entry = (IndexEntry)LocalStore.cache.get( name );
			LocalStore.cache.remove( name );

			if( entry != null )
			{
				if( entry.recordId != -1 )
				{
					store = RecordStore.openRecordStore( getMapStoreName(), true );
					if( store != null ){
						store.deleteRecord( entry.recordId );
						store.closeRecordStore();
					}
				}
			}

			entry = null;
			store = null;

		} catch (Exception e) {
			host.callWithArgument( "TypeError", "Error in LocalStore" + e.getMessage() );
		}

		return -1;
	}

	/**
	 * Opens store indexes[0] without the space check and reads record indexes[1] as UTF-8, falling
	 * back to the default encoding. Any failure is reported as a TypeError and gives
	 * host.errorResult.
	 */
	private static final ScriptValue readString( final int[] indexes )
	{
		RecordStore store = null;
		String data = null;

		try
		{
			store = openStore( indexes, -1 );
			if( store != null )
			{
				byte[] record = null;
				try {
					record = store.getRecord( indexes[1] );
				} finally {
					store.closeRecordStore();
				}
				if( record != null ){
					try {
						data = new String( record, "UTF-8" );
					} catch (UnsupportedEncodingException e) {
						data = new String( record );
					}
				}
				record = null;
			}

			store = null;

		} catch (Exception e) {
			data = null;
			host.callWithArgument( "TypeError", "Error in LocalStore" + e.getMessage() );
		}

		if( data == null ){
			return host.errorResult;
		}

		return new ScriptValue( host, data );
	}

	private static final ScriptValue setString( Vector args ) throws Exception
	{
		RecordStore store = null;
		ScriptValue result = host.errorResult;

		String name = ScriptCommands.getStringArgument( args, 0 );
		validateName( name );

		String data = ScriptCommands.getStringArgument( args, 1 );
		// A missing value is stored as an empty string.
		if( data == null ){
			data = "";
		}

		int insertedId = -1;
		int[] indexes = loadIndex( name );

		byte[] dataBytes = null;
		try
		{
			dataBytes = data.getBytes( "UTF-8" );
		} catch (UnsupportedEncodingException e) {
			dataBytes = data.getBytes();
		}

		if( dataBytes == null ){
			throw new IllegalArgumentException( "Failed to convert string to bytes" );
		}

		// An existing value is replaced in its own store, so that store is opened without the space
		// check, which would move on to another store; setRecord fails if the value does not fit.
		store = openStore( indexes, indexes[1] >= 0 ? -1 : dataBytes.length );
		if( store != null )
		{
			try {
				if( indexes[1] >= 0 ){
					// Place the record in the same store we loaded it from
					store.setRecord( indexes[1], dataBytes, 0, dataBytes.length );
				} else {
					// We'll have to save it wherever is available
					insertedId = store.addRecord( dataBytes, 0, dataBytes.length );
				}
			} finally {
				store.closeRecordStore();
			}
			dataBytes = null;
			store = null;

			// Only a new record needs a map entry. openStore has already put its chosen store into
			// indexes[0], so for example store 2 with added id 5 is saved as 00052 followed by the
			// name.
			if( insertedId >= 0 )
			{
				indexes[1] = insertedId;
				saveIndexEntry( indexes, name );
				indexes = null;
			}
		} else {
			throw new Exception( "Failed to open record store" );
		}

		// This is the host.errorResult set at the start; failures leave by exception instead.
		return result;
	}

	private static final ScriptValue getString( Vector args )
	{
		ScriptValue result = host.errorResult;
		int[] indexes = null;

		String name = ScriptCommands.getStringArgument( args, 0 );
		validateName( name );

		indexes = loadIndex( name );
		// An unknown name keeps host.errorResult.
		if( indexes[1] >= 0 ){
			result = readString( indexes );
		}
		indexes = null;

		return result;
	}

	private static final ScriptValue remove( Vector args ) throws Exception
	{
		ScriptValue result = host.errorResult;

		String name = ScriptCommands.getStringArgument( args, 0 );
		validateName( name );

		int[] indexes = loadIndex( name );
		if( indexes[1] >= 0 )
		{
			// The map entry goes first, then the value record is deleted by its id in store
			// indexes[0].
			removeIndexEntry( name );
			RecordStore store = openStore( indexes, -1 );
			if( store != null )
			{
				try
				{
					store.deleteRecord( indexes[1] );

				} finally {
					store.closeRecordStore();
					store = null;
				}
			}
		}
		indexes = null;

		return result;
	}

	private static final ScriptValue exists( Vector args )
	{
		String name = ScriptCommands.getStringArgument( args, 0 );
		validateName( name );

		int[] indexes = loadIndex( name );
		// True when the map gives the name a slot.
		return new ScriptValue( host, (indexes[1] >= 0) );
	}

	private static final ScriptValue names(){
		ScriptValue array = host.callGlobal( "Array", null );
		Object bucket = null;
		int i = 0;

		try
		{
			if( !LocalStore.cacheLoaded )
			{
				// This will load it from disk
				loadIndex( "" );
			}

			// Names come out in Hashtable order, which follows neither sorting nor insertion
			// order.
			Enumeration keys = LocalStore.cache.keys();
			ContainerNode coreArray = (ContainerNode)array.getObject();
			// Names are written straight into the array's indexed storage at 0, 1, 2 and so on.
			ArrayStorage arrayProps = (ArrayStorage)coreArray.getIndexedChild();
			while( keys.hasMoreElements() )
			{
				bucket = keys.nextElement();
				arrayProps.set( i++, new ScriptValue(host, (String)bucket) );
				bucket = null;
			}

			bucket = null;
			arrayProps = null;
			keys = null;

		} catch (Exception e) {
			// A fresh Array from the same global call replaces the partly filled one.
			array = null;
			array = host.callGlobal( "Array", null );
			host.callWithArgument( "TypeError", "Error in LocalStore" + e.getMessage() );
		}

		return array;
	}

	private static final ScriptValue availableSize()
	{
		return new ScriptValue( host, computeAvailableSize() );
	}

	/**
	 * Sums the free space of stores 0 to 4 and caps the total at 2147483547. A negative total
	 * becomes 0, and an error gives -1.
	 */
	private static synchronized int computeAvailableSize()
	{
		RecordStore store = null;
		// A long, so the sum cannot wrap before it is capped.
		long available = 0;

		try {
			int recordStoreRecordLimitMax = 2147483547;

			int recordStoresTryMax = 5;

			for( int ii = 0; ii < recordStoresTryMax; ii++ ){
				// A non-negative store number makes openStore open exactly store ii without moving
				// the rotation, and -1 skips the space check.
				int[] indexes = new int[]{ ii, -1 };

				store = openStore( indexes, -1 );
				if( store != null ){
					available += store.getSizeAvailable();
				}
				store.closeRecordStore();
				store = null;

				// For example, five stores each with 600000000 bytes free reach 2400000000 after
				// the fourth, which is capped, and the loop stops.
				if( available >= recordStoreRecordLimitMax )
				{
					available = recordStoreRecordLimitMax;
					break;
				}
			}

			if( available < 0 ){
				available = 0;
			}

		} catch (Exception e) {
			available = -1;
			host.callWithArgument( "TypeError", "Error retrieving record size limits: " + e.getMessage() );
		}

		// The value lies between -1 and the cap, so the cast leaves it unchanged.
		return (int)available;
	}

	private static final ScriptValue storeSize()
	{
		return new ScriptValue( host, computeStoreSize() );
	}

	/**
	 * Adds the map store's size to the sizes of stores 0 to 4. An error gives -1.
	 */
	private static synchronized int computeStoreSize(){
		int size = -1;
		RecordStore store = null;

		try {
			int recordStoresTryMax = 5;

			store = RecordStore.openRecordStore( getMapStoreName(), true );
			if( store != null ){
				// The map store size replaces the starting -1; the five value stores are then
				// added to it.
				size = store.getSize();
			}
			store.closeRecordStore();
			store = null;

			for( int ii = 0; ii < recordStoresTryMax; ii ++ ){
				int[] indexes = new int[]{ ii, -1 };
				// Each store is opened by its own number, so the rotation counter is not advanced.
				store = openStore( indexes, -1 );
				if( store != null ){
					size += store.getSize();
				}
				store.closeRecordStore();
				store = null;
			}

		} catch (Exception e) {
			size = -1;
			host.callWithArgument( "TypeError", "Error retrieving current store size: " + e.getMessage() );
		}

		return size;
	}

}
