/*
 * Hands out one lazily created DocumentRendererFactory. getInstance checks without a lock, and the
 * synchronized init checks again, so only one instance is created. getHTMLPageRenderer returns a
 * new PositionedPageRenderer on each call, whatever initData holds.
 */
package syveza.webcream.rendering;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.rendering.html.HTMLPageRenderer;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

//-----------------------------------------------------------------------------
public class DocumentRendererFactory
{


    protected static DocumentRendererFactory instance;



    public static DocumentRendererFactory getInstance(){
        if (instance==null){
            init();
        }
        return instance;
    }



    protected static synchronized void init(){
        if(instance == null){
            instance = new DocumentRendererFactory();

        }
    }


    public HTMLPageRenderer getHTMLPageRenderer(AgentInitData initData) throws Exception {
        return new PositionedPageRenderer();
    }


}
//-----------------------------------------------------------------------------
