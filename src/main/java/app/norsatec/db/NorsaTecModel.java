/*
 * Abstract contract for listing every stored topic case and clearing them all; it extends
 * CachedComponent.
 */
package app.norsatec.db;

import android.support.annotation.NonNull;

import app.account.service.CachedComponent;
import app.account.service.topic.NorsaTec;

import java.util.List;

public abstract class NorsaTecModel extends CachedComponent {
    @NonNull
    public abstract List<NorsaTec> getTopicCases();

    public abstract void clearTopicCases();
}
