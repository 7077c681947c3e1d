/*
 * Adapts Amazon in-app purchasing callbacks to native code through one instance created by
 * startup. When the SDK becomes available, a user id request is sent. An item data response
 * reports each item and each unavailable sku to native code, and then starts a single restore of
 * existing purchases. Restore responses deliver past receipts page by page from a saved offset,
 * and purchase responses report success or failure. Native code must supply a nonzero handle
 * through setCInstance before restore requests are sent, and isIapAvailable also needs a user and
 * a product list.
 */
package com.evdatec.treesofdoom.iap.amazonappstore;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AmazonHelper extends BasePurchasingObserver 
{
	private static final String kLogTag = "AmazonObserver";
	
	private static AmazonHelper s_instance = null;
	
	private String m_currentUser = "";
	/**
	 * Holds the handle supplied by native code; getExistingPurchases does nothing while it is
	 * zero.
	 */
	private long m_cInstance = 0;
	/**
	 * Holds one outstanding request id. It is cleared when an item data or purchase response
	 * carries the same id.
	 */
	private String m_currentRequestId = null;
	private boolean m_userSet = false;
	/**
	 * Marks the restore position; it advances after each successful page so that the next request
	 * continues from there.
	 */
	private Offset m_lastOffset = Offset.BEGINNING;
	/**
	 * Set once a restore request has been sent, so onItemDataResponse starts a restore only the
	 * first time.
	 */
	private boolean m_existingPurchasesRequested = false;
	private boolean m_productListRetrieved = false;
	
	private AmazonHelper(Context context)
	{
		super(context);
	}
	
	public static AmazonHelper getInstance()
	{
		// The assert is checked only when assertions are enabled; otherwise this returns null
		// before startup.
		assert(s_instance != null);
		return s_instance;
	}
	
	public static void startup(Context context)
	{
		s_instance = new AmazonHelper(context);
	}
	
	public void getExistingPurchases()
	{
		if (m_cInstance != 0)
		{
			PurchasingManager.initiatePurchaseUpdatesRequest(m_lastOffset);
			m_existingPurchasesRequested = true;
		}
	}
	
	public boolean isIapAvailable()
	{
		return m_userSet && m_cInstance != 0 && m_productListRetrieved;
	}
	
	public boolean existingPurchasesRequested()
	{
		return m_existingPurchasesRequested;
	}
	
	public boolean productListRetrieved()
	{
		return m_productListRetrieved;
	}
	
	public boolean userSet()
	{
		return m_userSet;
	}
	
	public void requestPurchase(String sku)
	{
		// Only one request is tracked at a time, so a second call before the response would
		// overwrite the tracked id.
		assert(m_currentRequestId == null);
		m_currentRequestId = PurchasingManager.initiatePurchaseRequest(sku);
	}
	
	public String getCurrentUser()
	{
		return m_currentUser;
	}

	public void setCurrentUser(String user)
	{
		m_currentUser = user;
	}

	public void setCInstance(long cInstance)
	{
		m_cInstance = cInstance;
	}
	
	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) 
	{
		if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) 
		{
			setCurrentUser(getUserIdResponse.getUserId());
			m_userSet = true;
		} 
		else 
		{
			// A failed lookup clears the user, which makes isIapAvailable false.
			m_currentUser = "";
			m_userSet = false;
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) 
	{
		if (response.getPurchaseUpdatesRequestStatus() == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL)
		{
			for (Receipt r : response.getReceipts()) 
			{
				processPurchaseUpdate(r.getPurchaseToken(), response.getUserId(), response.getRequestId(), r.getSku());
			}
			// The offset is saved only on success, so a failed page is requested again from the
			// same position.
			m_lastOffset = response.getOffset();
		}
		
		// More pages, or a failure, trigger another request; this repeats for as long as attempts
		// fail and the handle is nonzero.
		if (response.isMore() || response.getPurchaseUpdatesRequestStatus() == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED)
		{
			getExistingPurchases();
		}
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) 
	{
		// Cleared before native code hears of the data, so that it may request a purchase at once.
		if (m_currentRequestId != null && m_currentRequestId.equals(response.getRequestId()))
		{
			m_currentRequestId = null;
		}

	    switch (response.getItemDataRequestStatus()) 
		{
            // Unavailable skus are reported first; if some items are still available, control
            // falls through to SUCCESSFUL to report them.
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                final Set<String> unavailableSkus = response.getUnavailableSkus();
                for(String unavailableSku : unavailableSkus)
                {
                	setItemUnavailable(unavailableSku);
                }

                if (response.getItemData().isEmpty()) 
				{
                    // No item data was returned at all
                	requestProductDataComplete(false);
                    break;
                }
                // Otherwise fall through and handle the available items

            case SUCCESSFUL:
                final Collection<Item> items = response.getItemData().values();
                for(Item item : items) 
				{
                	setItemData(item.getDescription(), item.getPrice(), item.getSku(), item.getTitle());
                }
                // The flag is set before native code is notified, so isIapAvailable already sees
                // the product list during that call.
                m_productListRetrieved = true;
                requestProductDataComplete(true);
            	// The restore starts only after the first successful product list.
            	if (!existingPurchasesRequested())
            	{
            		getExistingPurchases();
            	}
                break;

            case FAILED:
            	requestProductDataComplete(false);
                break;
        }
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) 
	{
		switch (purchaseResponse.getPurchaseRequestStatus())
		{
			case SUCCESSFUL:
				purchaseComplete(purchaseResponse.getReceipt().getPurchaseToken(), purchaseResponse.getUserId(), purchaseResponse.getRequestId(), purchaseResponse.getReceipt().getSku());
				break;
		
			default:
				// Every status other than SUCCESSFUL is reported as a failure without any receipt
				// data.
				purchaseFailed();
				break;
		}
		
        // The tracked id is cleared only when it matches this response, and only after native code
        // has heard the result.
        if (m_currentRequestId != null && m_currentRequestId.equals(purchaseResponse.getRequestId()))
        {
        	m_currentRequestId = null;
        }
	}
	
	@Override
	public void onSdkAvailable(boolean isSandboxMode) 
	{
		// The result arrives in onGetUserIdResponse.
		PurchasingManager.initiateGetUserIdRequest();
	}
	
	public void requestProductData(String [] productIds)
	{
		// The set drops duplicate ids, so {"a","a","b"} requests two skus.
		final Set<String> myskus = new HashSet<String>();
		for (String str : productIds)
		{
			myskus.add(str);
		}

		//Initiate the item data request.
		assert(m_currentRequestId == null);
		m_currentRequestId = PurchasingManager.initiateItemDataRequest(myskus);
	}
	
	public boolean isMakingProductRequest()
	{
		// True while an item data or purchase request is waiting for its matching response.
		return m_currentRequestId != null;
	}

	private native void requestProductDataComplete(boolean dataWasReceived);
	private native void setItemData(String description, String price, String sku, String title);
	private native void setItemUnavailable(String sku);
	private native void processPurchaseUpdate(String token, String userId, String requestId, String sku);
	private native void purchaseComplete(String token, String userId, String requestId, String sku);
	private native void purchaseFailed();
}
