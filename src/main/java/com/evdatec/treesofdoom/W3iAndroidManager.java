/*
 * Connects the NativeX monetization SDK to native game code. startUp creates the single instance,
 * registers it as the currency listener and hands it to native code, so it must run before any
 * other method here. onResume opens a session whose offer-wall flag is passed on to native code.
 * The offer wall is fetched for the Store_Open placement, marked cached when the FETCHED event
 * arrives, and shown either right away or once the fetch finishes. Redeemed balances are summed
 * per currency into an int array and passed to native code along with the receipt.
 */
package com.evdatec.treesofdoom;

import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.SessionListener;

import java.util.List;

public class W3iAndroidManager implements CurrencyListenerV2, SessionListener, OnAdEvent
{
	private static final String W3I_PUBLISHER_APPID = "YOUR_NATIVEX_APP_ID";
	
	private static final String kExternalCurrencyIdKey = "ExternalCurrencyId";
	private static final String kAmountKey = "Amount";
	private static final String kBalanceIdKey = "Id";
	
	/**
	 * Each redeemed balance's external currency id is compared with this value, and balances with
	 * any other id add nothing.
	 */
	private static final String kExternalW3iCurrencyIdFeroshiCoins = "feroshicoins";
	
	private static W3iAndroidManager s_instance = null;
	
	private TreesOfDoomActivity m_activity = null;
	/**
	 * Set by showFeaturedOffer and cleared by every ad event except DISMISSED; isFetchingPlacement
	 * reports it.
	 */
	private boolean m_fetchingPlacement = false;
	private NativeXAdPlacement m_lastPlacement = NativeXAdPlacement.Game_Launch;
	
	/**
	 * Offer-wall state: cached means a fetched wall is ready to show, caching means a fetch is in
	 * flight, and show-when-cached means a show request is waiting for that fetch.
	 */
	private boolean m_offerWallCached = false;
	private static boolean m_cachingOfferWall = false;
	private static boolean m_showOfferWallWhenCached = false;

	@Override
	public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId)
	{
		Log.d("W3iAndroidManager", "createSessionCompleted. Success: "+success+", isOfferWallEnabled: "+isOfferWallEnabled+", sessionId: "+sessionId);
		// Only the offer-wall flag reaches native code; the success flag and session id are only
		// logged.
		setOfferWallAvailable(isOfferWallEnabled);
	}

	@Override
	public void onRedeem(RedeemCurrencyData redeemData) 
	{
		// A redemption is handled only when it has exactly one receipt; with zero or several
		// receipts nothing reaches native code.
		if (redeemData != null && redeemData.getBalances() != null && redeemData.getReceipts() != null &&
			redeemData.getReceipts().size() == 1)
		{
			List<Balance> balances = redeemData.getBalances();
			String receipt = redeemData.getReceipts().get(0);
			int[] currencies = null;
			int balanceCount = balances.size();
			// An empty balance list also skips the native call.
			if (balanceCount != 0)
			{
				// The array is sized by the ordinal of the trailing Count entry, which gives one
				// slot per real currency type.
				currencies = new int[W3iCurrencyType.W3iCurrencyType_Count.ordinal()];
				
				int i;
				for (i = 0; i < W3iCurrencyType.W3iCurrencyType_Count.ordinal(); ++i) 
				{
					currencies[i] = 0;
				}
				
				for (i = 0; i < balanceCount; ++i)
				{
					Balance currentBalance = balances.get(i);
					final String externalCurrencyId = currentBalance.getExternalCurrencyId();
					int amount = 0;
					try
					{
						// For example, "12" parses to 12 directly, while "12.7" fails the integer
						// parse, is read as a float and is truncated to 12.
						amount = Integer.parseInt(currentBalance.getAmount());
					}
					catch(NumberFormatException nfe1)
					{
						// The amount may be sent as a decimal value; truncate it
						try
						{
							amount = (int) Float.parseFloat(currentBalance.getAmount());
						}
						catch (NumberFormatException nfe2) 
						{
							Log.d("W3iAndroidManager On Redeem, unable to parse currency amount ", currentBalance.getAmount());
							// An unparseable amount drops only that balance, and the remaining
							// balances are still summed.
							continue;
						}
					}
						
					if (externalCurrencyId.equals(kExternalW3iCurrencyIdFeroshiCoins))
					{
						// Amounts for the same currency add up, so balances of 5 and 7 give 12.
						currencies[W3iCurrencyType.W3iCurrencyType_FeroshiCoins.ordinal()] += amount;
					}
				}
				
				onRedeemCurrencyJava(currencies, receipt);
			}
		}
	}

	@Override
	public void onEvent(AdEvent adEvent, String placement) 
	{
		Log.d("W3iAndroidManager Ad Event", placement);
		switch(adEvent)
		{
			// ALREADY_SHOWN, ERROR, EXPIRED and NO_AD reset every flag, so the next showOfferWall
			// starts a fresh fetch.
			case ALREADY_SHOWN:
				m_fetchingPlacement = false;
				m_cachingOfferWall = false;
				m_showOfferWallWhenCached = false;
				m_offerWallCached = false;
				break;

			case DISMISSED:
				// The wall is fetched again after it is dismissed so that it is ready for the next
				// show; cacheOfferWall does nothing if a wall is already cached or being fetched.
				cacheOfferWall();
				break;

			case DISPLAYED:
				m_fetchingPlacement = false;
				break;

			case ERROR:
				m_fetchingPlacement = false;
				m_cachingOfferWall = false;
				m_showOfferWallWhenCached = false;
				m_offerWallCached = false;
				break;

			case EXPIRED:
				m_fetchingPlacement = false;
				m_cachingOfferWall = false;
				m_showOfferWallWhenCached = false;
				m_offerWallCached = false;
				break;

			case ALREADY_FETCHED:
			case FETCHED:
				// The event's placement tells which fetch finished. Store_Open only caches the offer
				// wall; the featured offer is shown immediately.
				if (NativeXAdPlacement.Store_Open.toString().equals(placement))
				{
					m_offerWallCached = true;
					m_cachingOfferWall = false;
					if (m_showOfferWallWhenCached)
					{
						m_showOfferWallWhenCached = false;
						showOfferWall();
					}
				}
				else
				{
					// The fetch for any other placement is shown at once, always under
					// Game_Launch.
					MonetizationManager.showAd(m_activity, NativeXAdPlacement.Game_Launch, this);
				}
				m_fetchingPlacement = false;
				break;

			case NO_AD:
				m_fetchingPlacement = false;
				m_cachingOfferWall = false;
				m_showOfferWallWhenCached = false;
				m_offerWallCached = false;
				break;

			default:
				break;
			}
	}
	
	public static W3iAndroidManager getInstance()
	{
		// This returns null until startUp has run.
		return s_instance;
	}
	
	public static void startUp(TreesOfDoomActivity activity, boolean targetingFreetopia)
	{
		s_instance = new W3iAndroidManager();
		s_instance.m_activity = activity;
		
		MonetizationManager.disableLegacyDeviceIdentifiers(targetingFreetopia);
		
		MonetizationManager.setCurrencyListener(s_instance);
		
		startUpNative(s_instance);
	}
	
	public static void onResume(TreesOfDoomActivity activity)
	{
		// A new session is created on every resume, and its result arrives in
		// createSessionCompleted.
		MonetizationManager.createSession(activity.getApplicationContext(), W3I_PUBLISHER_APPID, s_instance);
	}
	
	public static void onPause(TreesOfDoomActivity activity)
	{
		
	}
	
	public static void cleanup()
	{
		MonetizationManager.release();
	}
	
	public void cacheOfferWall()
	{
		// The guard stops a second fetch while one is cached or in flight.
		if (!m_offerWallCached && !m_cachingOfferWall)
		{
			m_cachingOfferWall = true;
			m_lastPlacement = NativeXAdPlacement.Store_Open;
			// Completion comes back through onEvent as FETCHED or ALREADY_FETCHED with the
			// Store_Open placement.
			MonetizationManager.fetchAd(s_instance.m_activity, m_lastPlacement, this);
		}
	}
		
	public void showOfferWall()
	{
		if (m_offerWallCached)
		{
			MonetizationManager.showAd(m_activity, NativeXAdPlacement.Store_Open, this);
			// Clearing the flag means each show uses up the cached wall; the DISMISSED event
			// fetches a new one.
			m_offerWallCached = false;
		}
		else
		{
			// The pending show is carried out in onEvent when the Store_Open fetch completes.
			m_showOfferWallWhenCached = true;
			if (!m_cachingOfferWall)
			{
				cacheOfferWall();
			}
		}
	}
	
	public void showFeaturedOffer()
	{
		// The flag is set before the fetch so that isFetchingPlacement is true until onEvent
		// clears it.
		m_fetchingPlacement = true;
		m_lastPlacement = NativeXAdPlacement.Game_Launch;
		MonetizationManager.fetchAd(s_instance.m_activity, m_lastPlacement, this);
	}
	
	public void redeemCurrency()
	{
		// Results arrive in onRedeem through the listener registered in startUp.
		MonetizationManager.redeemCurrency();
	}
	
	public boolean isFetchingPlacement()
	{
		return m_fetchingPlacement;
	}
	
	private static native void startUpNative(W3iAndroidManager manager);
	private static native void setOfferWallAvailable(boolean isOfferWallAvailable);
	private static native void onRedeemCurrencyJava(int[] currencies, String receipt);
	
	/**
	 * The ordinals index the currencies array in onRedeem, so Count must stay the last entry.
	 */
	private enum W3iCurrencyType
	{
		W3iCurrencyType_FeroshiCoins,
		W3iCurrencyType_Count,
	}
}
