/*
 * Models a market instrument whose @JsonField fields are filled from JSON through the generated
 * mapper. It also issues server requests that write their results back into the same instance. The
 * static getInstruments and parseInstruments fetch a JSON array and turn each element into an
 * instance, normalising instrumentType and deriving fundType from it. Instance requests post
 * issueId, startDate, endDate, tradingLineId and instrumentType, then fill timestamp-keyed maps or
 * the percentage fields before calling handler.success. Within this class only
 * parseInstrumentPerformance sets startDate and endDate, so the range and composite requests send
 * empty dates unless that has run first.
 */
package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;
import com.gallavan.webapi.GBMUtils.GBMFormatter;
import com.gallavan.webapi.GBMUtils.GBMHashMapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Instrument information and the requests related to it.
 * 
 *
 */
@JsonObject
public class GBMInstrument {

    /**
     * Checked by isValidInstrumentFromGBMfunds with exact, case-sensitive matching. The array is
     * public and mutable, so any change to it changes that check.
     */
    public static String[] arrayWhiteListGBMFunds =
    {
        "GBMF3",
        "GBMPAT",
        "GBMGUB",
        "GBMUSD",
        "GBMDOL",
        "GBMAAA",
        "GBMIPC",
        "GBMPCON",
        "GBMPMOD",
        "GBMPDEU",
        "GBMCRE",
        "GBMMOD",
        "GBMTRV",
        "GBMPAGR",
        "GBMINT",
        "GBMINF",
        "GBMPBOL", 
        "GBMLATM"
    };

    /**
     * Assigned only in parseInstruments, and stays null when instrumentType matches none of the
     * three fund types checked there.
     */
    public GBMFundType fundType;
    
    /**
     * Null until getFundDistribution succeeds. It then holds a percentage, for example 35.0 rather
     * than 0.35.
     */
    public Double debtPercentage;
    public Double equityPercentage;

	public List<GBMBenchmark> benchmarks 	= new ArrayList<GBMBenchmark>( );

	public List<GBMBenchmark> getBenchmarks() {
		return benchmarks;
	}

	public void setBenchmarks(List<GBMBenchmark> benchmarks) {
		this.benchmarks = benchmarks;
	}
	@JsonField(name = "closePrice")
	public Double closePrice 				= Double.valueOf(0.0);
	
	@JsonField(name = "instrumentType")
	public Integer instrumentType 			= 0;
	
	@JsonField(name = "isFundOfFunds")
	public Boolean isFundOfFunds 			= false;
	
	@JsonField(name = "issueName")
	public String issueName 				= "";
	
	@JsonField(name = "lastPrice")
	public Double lastPrice 				= Double.valueOf(0.0);
	
	@JsonField(name = "minimumAmount")
	public Double minimumAmount 			= Double.valueOf(0.0);
	
	@JsonField(name = "sectorId")
	public String sectorId 					= "";

	public Double getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(Double closePrice) {
		this.closePrice = closePrice;
	}

	public Integer getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(Integer instrumentType) {
		this.instrumentType = instrumentType;
	}

	public Boolean getIsFundOfFunds() {
		return isFundOfFunds;
	}

	public void setIsFundOfFunds(Boolean isFundOfFunds) {
		this.isFundOfFunds = isFundOfFunds;
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getIssueName() {
		return issueName;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public Double getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(Double lastPrice) {
		this.lastPrice = lastPrice;
	}

	public Double getMinimumAmount() {
		return minimumAmount;
	}

	public void setMinimumAmount(Double minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public String getSectorId() {
		return sectorId;
	}

	public void setSectorId(String sectorId) {
		this.sectorId = sectorId;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getTipoValorIndeval() {
		return tipoValorIndeval;
	}

	public void setTipoValorIndeval(String tipoValorIndeval) {
		this.tipoValorIndeval = tipoValorIndeval;
	}

	public Integer getTradingLineId() {
		return tradingLineId;
	}

	public void setTradingLineId(Integer tradingLineId) {
		this.tradingLineId = tradingLineId;
	}
	@JsonField(name = "serie")
	public String 	serie 					= "";
	
	@JsonField(name = "symbol")
	public String 	symbol 					= "";

	@JsonField(name = "description")
	public String description               = "";
    
    @JsonField(name = "tipoValorIndeval")
    public String tipoValorIndeval          = "";

	
	@JsonField(name = "tradingLineId")
	public Integer tradingLineId 			= 0;
	
	@JsonField(name = "averageCost")
	public Double averageCost 				= Double.valueOf(0.0);
	
	@JsonField(name = "costAmount")
	public Double costAmount 				= Double.valueOf(0.0);
	
	@JsonField(name = "custodyType")
	public String custodyType 				= "";
	
	@JsonField(name = "investmentPercentage")
	public Double investmentPercentage 		= Double.valueOf(0.0);
	
	@JsonField(name = "issueId")
	public String issueId 					= "";
	
	@JsonField(name = "marketPrice")
	public Double marketPrice 				= Double.valueOf(0.0);
	
	@JsonField(name = "marketAmount")
	public Double marketAmount 				= Double.valueOf(0.0);
	
	@JsonField(name = "plusMinusAmount")
	public Double plusMinusAmount 			= Double.valueOf(0.0);
	
	@JsonField(name = "plusMinusPercentage")
	public Double plusMinusPercentage 		= Double.valueOf(0.0);
	
	@JsonField(name = "shares")
	public Integer shares 					= 0;

	// MARK : - Historical Performance
	public Double rentabilidadHistorica		= Double.valueOf(0.0);
	/**
	 * Written by parseInstrumentPerformance as the result of GBMFormatter.decimalToPercentage on
	 * the server's value; a missing key passes NaN into that conversion.
	 */
	public Double percentage				= Double.valueOf(0.0);
	public Double amount					= Double.valueOf(0.0);
	/**
	 * Sent as-is in the range and composite request bodies and overwritten by
	 * parseInstrumentPerformance.
	 */
	public String startDate					= "";
	public String endDate					= "";


    public ArrayList<GBMPerformancePoint>   performancePointsPPP = new ArrayList<>();
	public HashMap< Long, Double> rendimientoHistorico 	= new HashMap<>( );

	/**
	 * Filled by getFundPerformancePPbyRange only when groupingBy is 3. Keys are timestamps from
	 * GBMHashMapUtils.stringDateToTimeStamp and values are percentage changes. Entries accumulate
	 * across calls; a repeated date overwrites the earlier value.
	 */
	public HashMap< Long, Double> fundPerformanceByRange = new HashMap<>();
	/**
	 * Filled by getFundPerformancePPbyRange only when groupingBy is 1, with the same key and value
	 * scheme as fundPerformanceByRange.
	 */
	public HashMap< Long, Double> fundPastPerformance 	= new HashMap<>( );
	/**
	 * Filled by getFundCompositePerformance for every groupingBy value. Nothing in this class
	 * clears it between calls.
	 */
	public HashMap< Long, Double> fundCompositePerormance 	= new HashMap<>( );

	// Constants for fund performance request
	public final static int GROUP_BY_FOUND_PERFORMANCE = 3;
	
	/**
	 * Posts this instrument's identifiers and date range, then stores each returned point as a
	 * percentage in the map chosen by groupingBy. When groupingBy is 3, it also sets
	 * rentabilidadHistorica from the last point. handler.success is called only after all points
	 * are stored.
	 */
	public void getFundPerformancePPbyRange(final int groupingBy, final GBMResponse.serverHandler handler){

		JSONObject request = new JSONObject( );
		// A null issueId, startDate or endDate simply leaves that key out, because JSONObject.put
		// with a null value removes the key.
		try {
			request.put( "groupingBy"      	, groupingBy );
			request.put( "issueId"         	, issueId);
			request.put( "startDate"       	, startDate);
			request.put( "endDate"         	, endDate);
			request.put( "tradingLineId"   	, tradingLineId);
			request.put( "instrumentType"   , instrumentType);

		} catch( JSONException e ) {
			e.printStackTrace( );
		}

		GBMRequest.sharedInstance( )
				.POST_DB_PER_DAY( GBMServerConfig.FundPerformancePPbyRange, request.toString( ), new GBMRequest.response( ) {
					@Override
					public void success( String response, InputStream info_stream ) {

						try {

							JSONObject mainNode  = new JSONObject( response );
							// A missing performancePoints key is reported as a failure, but a
							// present and empty array succeeds and stores nothing.
							if( mainNode.has( "performancePoints" ) ) {
								JSONArray performancePoints = mainNode.optJSONArray( "performancePoints" );

								JSONObject node;

								if( performancePoints != null && performancePoints.length( ) > 0 ) {

									if( groupingBy == GROUP_BY_FOUND_PERFORMANCE ) {

										// The last point's factor becomes the historical return.
										// For example, 1.085 gives (1.085 - 1) * 100 = 8.5, and a
										// point without percentageChange defaults to 0.0, which
										// gives -100.
										node = (JSONObject) performancePoints.get( performancePoints.length( ) - 1 );

										Double percentageChange = node.optDouble( "percentageChange", 0.0 );

										GBMInstrument.this.rentabilidadHistorica = (percentageChange - 1) * 100;
									}

									for( int i = 0; i < performancePoints.length( ); ++i ) {
										node = (JSONObject) performancePoints.get( i );

										Double percentageChange = node.optDouble( "percentageChange", 0.0 );
										percentageChange = (percentageChange - 1) * 100;
										String date = node.optString( "date", "" );

                                        // Points whose date converts to null are skipped rather
                                        // than stored under a null key.
                                        Long d = GBMHashMapUtils.stringDateToTimeStamp( date );

                                        if (d != null) {
                                            // Any groupingBy other than 1 or 3 stores nothing
                                            // here, yet the call still ends in handler.success.
                                            if( groupingBy == 1 ) {
                                                GBMInstrument.this.fundPastPerformance.put( d , percentageChange );
                                            } else if( groupingBy == GROUP_BY_FOUND_PERFORMANCE ) {
                                                GBMInstrument.this.fundPerformanceByRange.put( d , percentageChange );
                                            }
                                        }

									}
								}

								handler.success( );
							}
							else {
								handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
							}

						} catch( JSONException e ) {
							e.printStackTrace( );
							handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
						}
					}

					@Override
					public void fail( String message, InputStream errinfo, GBMError error ) {

						if( null != error ) {
							// ErrorCode and EventId arrive as strings and are parsed to ints for
							// the handler; a non-numeric value throws NumberFormatException from
							// inside this callback.
							handler.fail( error.ErrorMessage, Integer.parseInt( error.ErrorCode ), Integer.parseInt( error.EventId ) );
						}
						else {
							handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
						}
					}
				} );
	}
	
	/**
	 * Sends issueName under the key "request". On success it sets debtPercentage and
	 * equityPercentage from the response, converted to percentages.
	 */
	public void getFundDistribution(final GBMResponse.serverHandler handler){
		
		JSONObject request = new JSONObject( );
		try {
			request.put( "request"      	, this.issueName );
			
		} catch( JSONException e ) {
			e.printStackTrace( );
		}

		
		GBMRequest.sharedInstance( )
		.POST_DB_PER_DAY( GBMServerConfig.GetFundDistribution, request.toString(), new GBMRequest.response( ) {
			@Override
			public void success( String response, InputStream info_stream ) {
				
				try {

					JSONObject performance = new JSONObject(response);
					
					// Both keys must be present. Otherwise the two fields keep their previous
					// values, but handler.success is still called.
					if(performance.has("debtPercentage") && performance.has("equityPercentage"))
					{
						 // Going through toString accepts both a JSON number and a numeric string.
						 // A non-numeric value throws NumberFormatException, which the catch below
						 // turns into handler.fail.
						 debtPercentage = Double.valueOf(performance.get("debtPercentage").toString());
                        equityPercentage = Double.valueOf(performance.get("equityPercentage").toString());

                        // A value above 1 is reduced by 1 before scaling. For example, 1.35 gives
                        // 0.35, then 35.0, while 0.6 skips the subtraction and gives 60.0; each
                        // field is handled independently.
                        if (GBMInstrument.this.debtPercentage > 1)
                            debtPercentage -= 1;

                        if (GBMInstrument.this.equityPercentage > 1)
                            equityPercentage -= 1;

                        debtPercentage = debtPercentage * 100;
                        equityPercentage = equityPercentage * 100;
					}
                    GBMLog.logInfo("Debt Percentage: " + debtPercentage);
                    GBMLog.logInfo("Equity Percentage: " + equityPercentage);
										
					
					handler.success( );
					
					
				} catch( Exception e ) {
					e.printStackTrace( );
					handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
				}
			}

			@Override
			public void fail( String message, InputStream errinfo, GBMError error ) {
				// Unlike the other failure handlers, this one ignores the GBMError object and
				// parses the raw message as JSON. It reads ErrorMessage, ErrorCode and EventId,
				// defaulting to "" and 0.
				GBMLog.logDebug("Error " + error);
				if( null != message ) {
					
					try {
						
						JSONObject responseError = new JSONObject(message);
						String errorMessage = responseError.optString("ErrorMessage", "");
						int errorCode = responseError.optInt("ErrorCode", 0);
						int eventID = responseError.optInt("EventId", 0);
						
						handler.fail(errorMessage, errorCode, eventID);
						
					} catch( JSONException e ) {
						e.printStackTrace( );
						handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
					}
				}
				else {
					handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
				}
			}
		} );

		
		
	}
	
/**
 * Posts the same body as the range request minus issueId and expects a top-level JSON array back.
 * Each point is stored as a percentage in fundCompositePerormance, whatever groupingBy is.
 */
public void getFundCompositePerformance(final int groupingBy, final GBMResponse.serverHandler handler){

		
		JSONObject request  = new JSONObject();
		
		try {
			request.put( "groupingBy"      		,	groupingBy );
			request.put( "startDate"       		, 	startDate );
			request.put( "endDate"         		, 	endDate );
			request.put( "tradingLineId"   		, 	tradingLineId );
			request.put( "instrumentType"   	, 	instrumentType );

		} catch( JSONException e ) {
			e.printStackTrace( );
		}

		GBMRequest.sharedInstance( )
				.POST_DB_PER_DAY( GBMServerConfig.GetFundCompositePerformance, request.toString( ), new GBMRequest.response( ) {
					@Override
					public void success( String response, InputStream info_stream ) {

						try {
							// A response that is an object rather than an array throws
							// JSONException here and is reported through handler.fail.
							JSONArray performancePoints = new JSONArray( response );

							final SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd",
									new Locale( "en", "US", "POSIX" ) );

							if( performancePoints != null && performancePoints.length( ) > 0 ) {

								for( int i = 0; i < performancePoints.length( ); ++i ) {
									JSONObject node = (JSONObject) performancePoints.get( i );

									Double percentageChange = node.optDouble( "percentageChange", 0.0 );
									// Converts the growth factor to a percentage; for example,
									// 0.97 becomes (0.97 - 1) * 100 = -3.0.
									percentageChange = (percentageChange - 1) * 100;
									dateFormat.setTimeZone( Calendar.getInstance( ).getTimeZone( ) );
									String date = node.optString( "date", "" );
									Long d = GBMHashMapUtils.stringDateToTimeStamp(date);

                                    // The converted key is not null-checked. HashMap accepts a
                                    // null key, so every point with an unconvertible date shares
                                    // one entry and the last such point wins.
                                    GBMInstrument.this.fundCompositePerormance.put( d, percentageChange );
								}
							}
							GBMLog.logInfo( "Rentabilidad Historica: " + rentabilidadHistorica );
							handler.success( );

						} catch( JSONException e ) {
							e.printStackTrace( );
							handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
						}
					}

					@Override
					public void fail( String message, InputStream errinfo, GBMError error ) {
						GBMLog.logDebug("Error " + error);
						if( null != error ) {
								handler.fail( error.ErrorMessage, Integer.parseInt( error.ErrorCode ), Integer.parseInt( error.EventId ) );
						}
						else {
							handler.fail( GBMError.MESSAGE_ERROR, 0, 0 );
						}
					}
				} );
	}
	
	/**
	 * this method check arrayWhiteListGBMFunds contain the instrument
	 * 
	 * @param instrument check  
	 * @return true if instrument is in that array
	 */
	public static boolean isValidInstrumentFromGBMfunds( String instrument ) {
		
		// Matching is exact and case-sensitive. A null argument returns false, because
		// String.equals(null) is false.
		for( String temp: arrayWhiteListGBMFunds ) {
			
			if( temp.equals(instrument) ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Fetches the instrument list in the background and passes the raw body straight to
	 * parseInstruments, which is where the handler receives its result.
	 */
	public static void getInstruments( final GBMResponse.serverObjectHandler handler) {
		GBMRequest.sharedInstance( )
		.GET_DB_BACKGROUND( GBMServerConfig.MarketResearchInstruments, new GBMRequest.response( ) {
			@Override
			public void success( String response, InputStream info_stream ) {
				parseInstruments( response, handler );
			}

			@Override
			public void fail( String message, InputStream errinfo, GBMError error ) {
				if( null != error ) {
					handler.fail( error );
				}
				else {
					handler.fail( GBMError.DEFAULT_ERROR( ) );
				}
			}
		} );
	}
	
	public static void parseInstruments( String json, GBMResponse.serverObjectHandler handler) {
		
		try {
			
		    List<GBMInstrument> instruments = new ArrayList<>();
		    
		    
			JSONArray jsonArray = new JSONArray( json );
			
			for(int pos = 0; pos<jsonArray.length( ); pos++)
			{
				JSONObject jsonObj = jsonArray.optJSONObject( pos );
				GBMInstrument  instrument  = LoganSquare.parse( jsonObj.toString( ), GBMInstrument.class );

                // An instrument flagged isFundOfFunds and reported with the Equity type value has
                // its instrumentType reset to 0 before fundType is derived. The Integer is unboxed
                // against the int from getValue(), so this compares values, not references.
                instrument.instrumentType = (instrument.isFundOfFunds && instrument.instrumentType == GBMFundType.Equity.getValue()) ? 0 : instrument.instrumentType;

				// No matching value leaves fundType at its initial null.
				if( instrument.instrumentType == GBMFundType.Debt.getValue( ))
					instrument.fundType = GBMFundType.Debt;
				else if( instrument.instrumentType == GBMFundType.Equity.getValue( ))
					instrument.fundType = GBMFundType.Equity;
				else if( instrument.instrumentType == GBMFundType.FundOfFund.getValue( ))
					instrument.fundType = GBMFundType.FundOfFund;

				instruments.add(instrument);
			}

			handler.success( instruments );
			
		} catch ( JSONException | IOException e ) {
			e.printStackTrace( );
			handler.fail( GBMError.DEFAULT_ERROR( ) );
		}
	}
	
	/**
	 * Requests performance for this instrument's trading line and type, then fills percentage,
	 * amount, startDate and endDate through parseInstrumentPerformance.
	 */
	public void getInstrumentPerformance(final GBMResponse.serverObjectHandler handler) {
		
		String str_url = String.format( GBMServerConfig.InstrumentPerformance.toString( ), tradingLineId, instrumentType );
		
		/*
		 *  Request the performance for equity fund, if the request fund is a fund of funds. 
		 */
		if( instrumentType == GBMFundType.FundOfFund.getValue( ) )
			str_url = String.format( GBMServerConfig.InstrumentPerformance.toString( ), tradingLineId, GBMFundType.Equity.getValue( ) );

		GBMRequest.sharedInstance( ).GET( str_url, true, new GBMRequest.response( ) {
			@Override
			public void success( String response, InputStream info_stream ) {
				parseInstrumentPerformance( response, handler );
			}

			@Override
			public void fail( String message, InputStream errinfo, GBMError error ) {

				if( null != error ) {
					handler.fail( error );
				}
				else {
					handler.fail( GBMError.DEFAULT_ERROR( ) );
				}
			}
		} );
	}

	/**
	 * Reads percentage and amount with optDouble, so missing keys give NaN instead of failing.
	 * startDate and endDate use getString, which throws when either key is missing. In that case
	 * percentage and amount have already been overwritten while the dates keep their old values,
	 * and the handler gets a failure.
	 */
	public void parseInstrumentPerformance( String json, GBMResponse.serverObjectHandler handler ) {

		try {
			JSONObject jsonObj = new JSONObject( json );
			
			percentage = GBMFormatter.decimalToPercentage( jsonObj.optDouble( "percentage" ) );
			amount     = jsonObj.optDouble( "amount" );
			startDate  = jsonObj.getString( "startDate" );
			endDate    = jsonObj.getString( "endDate" );
			
		} catch( JSONException e ) {
			e.printStackTrace( );
			handler.fail( GBMError.DEFAULT_ERROR( ) );
			return;
		}
		// Reached only when all four values were read; the handler then receives true instead of a
		// parsed object.
		handler.success( true );
	}
}
