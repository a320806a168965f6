/*
 * Loads external access-control barcodes from a semicolon-separated CSV file and checks single
 * loaded records for required fields. The reading method maps each data row, by column position,
 * onto an AccessControlExternalBarcode through two parallel arrays: one of cell processors and one
 * of bean property names. checkBarcodeCsvIsValid takes one such record and reports whether its key
 * fields are filled in. Both methods are static and share no state.
 */
package es.caldevel.util;

import es.caldevel.datos.AccessControlExternalBarcode;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ParseBool;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.dozer.CsvDozerBeanReader;
import org.supercsv.io.dozer.ICsvDozerBeanReader;
import org.supercsv.prefs.CsvPreference;

public class BarcodeCsvUtil {

	
	/**
	 * Private constructor, since the class only offers static methods.
	 */
	private BarcodeCsvUtil() {}

	/**
	 * Reads a CSV file into an <code>AccessControlExternalBarcode</code> objects array.
	 *
	 * @param csvFile file
	 * @return AccessControlExternalBarcode[]
	 * @throws Exception 
	 */
	public static AccessControlExternalBarcode[] readExternalBarcodesWithCsvDozerBeanReader(File csvFile)
		throws Exception {

		// Stays null only if reading fails, and in that case the exception propagates, so a normal
		// return is never null.
		AccessControlExternalBarcode[] barcodeList = null;
		
	        
		// One processor per column, in file order, and index i here must match index i of
		// fieldMapping. Optional turns an empty cell into null, while the bare ParseInt for
		// status_id and qty makes an empty or non-numeric cell there fail the whole read.
		final CellProcessor[] processors = new CellProcessor[] { 
		        new Optional(), // [0] barcode
			new Optional(), // [1] locator
			new Optional(), // [2] purchase_datetime
			new Optional(new ParseInt()), // [3] session_id
			new Optional(new ParseInt()), // [4] zone_id
			new Optional(new ParseBool()), // [5] is_white_list
			new Optional(new ParseBool()), // [6] is_black_list
			new ParseInt(), // [7] status_id
			new Optional(), // [8] status_name
			new Optional(new ParseInt()), // [9] product_id
			new Optional(new ParseInt()), // [10] buyer_id
			new Optional(), // [11] buyer_name
			new Optional(), // [12] buyer_surname
			new Optional(), // [13] buyer_phone
			new Optional(), // [14] buyer_email
			new Optional(), // [15] buyer_address
			new Optional(), // [16] buyer_country
			new Optional(), // [17] buyer_birth_date
			new ParseInt(), // [18] qty
			new Optional(new ParseInt()), // [19] room_id
			new Optional(), // [20] owner_name
			new Optional() // [21] owner_id
		};

		ICsvDozerBeanReader beanReader = null;
		
		// Bean property names in the same column order as processors; the two date columns are
		// stored in string properties without being parsed.
		final String[] fieldMapping = new String[] { 
		    "barcode", 
		    "locator", 
		    "purchaseDatetimeStr", 
		    "sessionId", 
		    "zoneId", 
		    "isWhiteList", 
		    "isBlackList", 
		    "statusId", 
		    "statusName", 
		    "productId", 
		    "buyerId", 
		    "buyerName", 
		    "buyerSurname", 
		    "buyerPhone", 
		    "buyerEmail", 
		    "buyerAddress", 
		    "buyerCountry", 
		    "buyerBirthDateStr", 
		    "qty", 
		    "roomId", 
		    "ownerName", 
		    "ownerId"
		};
		
		
		try {
			// EXCEL_NORTH_EUROPE_PREFERENCE expects ';' as the delimiter. If the file cannot be
			// opened, the exception is thrown before beanReader is set, so finally has nothing to
			// close.
			beanReader = new CsvDozerBeanReader(new FileReader(csvFile), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);

			// The first line is always consumed this way, so a file without a header loses its
			// first record.
			beanReader.getHeader(true); // ignore the header
		        beanReader.configureBeanMapping(AccessControlExternalBarcode.class, fieldMapping);

		        List<AccessControlExternalBarcode> lBarcodes = new ArrayList<>();
		        
			AccessControlExternalBarcode accessControlExternalBarcode;
			// read returns null at end of file; a row rejected by any processor throws instead,
			// aborting the load and discarding the rows already collected.
			while ((accessControlExternalBarcode = beanReader.read(AccessControlExternalBarcode.class,
				processors)) != null) {
			    lBarcodes.add(accessControlExternalBarcode);
			}

			// An empty file yields a zero-length array rather than null.
			barcodeList = new AccessControlExternalBarcode[lBarcodes.size()];
			if(!lBarcodes.isEmpty())
				barcodeList = lBarcodes.toArray(barcodeList);
			
		}

		finally {
			if (beanReader != null) {
				beanReader.close();
			}
		}
		
		return barcodeList;
	}
	
	/**
	 * Returns false when checkZoneId is Boolean.TRUE and zoneId is null or 0; for example, zoneId
	 * 0 fails and the later checks are skipped. Otherwise it requires a non-empty locator, a
	 * non-empty barcode and a non-null statusId. A null barcode argument throws
	 * NullPointerException.
	 */
	public static boolean checkBarcodeCsvIsValid(AccessControlExternalBarcode barcode, Boolean checkZoneId) {
		boolean isValid = true;
		
		if(checkZoneId!=null && checkZoneId==Boolean.TRUE) {
			if(barcode.getZoneId()==null || barcode.getZoneId()==0)
				isValid=false;
		}
		
		if(isValid) {
			if(barcode.getLocator()==null || barcode.getLocator().isEmpty())
				isValid=false;
			
			if(barcode.getBarcode()==null || barcode.getBarcode().isEmpty())
				isValid=false;
			
			if(barcode.getStatusId()==null)
				isValid=false;
		}
		
		return isValid;
	}

}
