/*
 * Adapts one reactive source to a downstream sink, with kind choosing the mapping. Kind 0 passes
 * completion and errors straight to a MaybeSink. Kind 1 turns completion into success with TRUE
 * and a success value into FALSE for a MaybeSink. Other kinds do the same for a SingleSink. The
 * adapter passes itself downstream in onSubscribe, so a downstream dispose goes through dispose
 * here to the upstream. upstream must be set by onSubscribe before dispose is called.
 */
package adapters;

public final class ObserverAdapter implements CompletableSink, Disposal, MaybeSink {

    /**
     * Typed as Object because its sink type depends on kind.
     */
    public final Object downstream;
    public Disposal upstream;
    public final int kind;

    public ObserverAdapter(Object observer, int kind) {
        this.kind = kind;
        this.downstream = observer;
    }

    @Override
    public final void onSubscribe(Disposal d) {
        switch (this.kind) {
            case 0:
                // The upstream is stored only when DisposalHelper.validate accepts d against the
                // current upstream.
                if (DisposalHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((MaybeSink) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            case 1:
                if (DisposalHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((MaybeSink) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            default:
                if (DisposalHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((SingleSink) this.downstream).onSubscribe(this);
                    return;
                }
                return;
        }
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.upstream.dispose();
                // Marking the upstream DISPOSED after disposing it replaces the reference to the
                // disposed upstream.
                this.upstream = DisposalHelper.DISPOSED;
                return;
            case 1:
                this.upstream.dispose();
                return;
            default:
                this.upstream.dispose();
                this.upstream = DisposalHelper.DISPOSED;
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                // Clearing upstream before signalling drops the reference once the source has
                // ended.
                this.upstream = DisposalHelper.DISPOSED;
                ((MaybeSink) this.downstream).onComplete();
                return;
            case 1:
                ((MaybeSink) this.downstream).onSuccess(Boolean.TRUE);
                return;
            default:
                this.upstream = DisposalHelper.DISPOSED;
                ((SingleSink) this.downstream).onSuccess(Boolean.TRUE);
                return;
        }
    }

    @Override
    public final void onError(Throwable t) {
        switch (this.kind) {
            case 0:
                this.upstream = DisposalHelper.DISPOSED;
                ((MaybeSink) this.downstream).onError(t);
                return;
            case 1:
                ((MaybeSink) this.downstream).onError(t);
                return;
            default:
                this.upstream = DisposalHelper.DISPOSED;
                ((SingleSink) this.downstream).onError(t);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 1:
                ((MaybeSink) this.downstream).onSuccess(Boolean.FALSE);
                return;
            default:
                this.upstream = DisposalHelper.DISPOSED;
                ((SingleSink) this.downstream).onSuccess(Boolean.FALSE);
                return;
        }
    }
}
