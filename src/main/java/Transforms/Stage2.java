package Transforms;

import java.util.Vector;

import system.ATconversation;

/**
 * This Class is the main thread for Stage 2 of the Transformations.
 */
public class Stage2 extends Thread
{
  TSystem sys = null;
  ConversationWindow cw = null;
  boolean debug = false;
  Vector asked; // pairs of send events and receive events that have already been asked

  /**
   * Starts this thread as soon as the stage is built, so the caller does not call start().
   * phaseTwoStarted is set before start(), so other code sees stage two as started even while
   * run() is still waiting for phase one.
   */
  public Stage2( TSystem s )
  {
    sys = s;
    sys.phaseTwoStarted = true;
    start();
  }

  /**
   * Pairs are compared by identity (==), not equals(), so a pair counts as asked only for the very
   * same SendEvent and ReceiveEvent objects. Returns false while asked is null, which holds until
   * matchConversations() runs. The scan is linear in the number of pairs asked so far.
   */
  boolean alreadyAsked( SendEvent se, ReceiveEvent re )
  {
    if ( asked != null )
    {
      for ( int i = 0 ; i < asked.size() ; i++ )
      {
        SendReceivePair srp = (SendReceivePair) asked.elementAt( i ); 
        SendEvent s = srp.se;
        ReceiveEvent r = srp.re;
        if ( re == r && se == s ) return true;
      }
    
      return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Collects, for a receive event of transition trans in component c, every send event on the
   * other side of a protocol that both share and that corresponds to the received event. Returns
   * null, not an empty Vector, when nothing is found or the system has no protocols, so callers
   * must check for null.
   */
  public Vector ambiguous( Component c, Transition trans, ReceiveEvent re )
  {
    int i;
    int j;
    int k;

    Vector protocols = sys.protocols;
    Vector reProtocols = re.getProtocols();
    
    Vector ambigTransitions = null;
    Vector sendEvents;
    Vector transitions2;
    SendEvent se2;
    Transition trans2;
    Protocol p;
    Component c2;
    StateTable st2;
    AgentCompTrans obj;
    
    // go through every protocol
    if ( protocols != null )
    {
      for ( i = 0 ; i < protocols.size() ; i++ )
      {
        p = (Protocol) protocols.elementAt( i );
      
        // if the receive event is part of this protocol
        if ( reProtocols != null && reProtocols.contains( p ) )
        {
          c2 = null;
          // A protocol only counts when c is one of its two ends. c2 becomes the opposite end, and
          // if c is neither end, c2 stays null and the protocol is skipped.
          if ( p.getInitComp() == c ) 
          {
            c2 = p.getRespComp();
          }
          else if ( p.getRespComp() == c )
          {
            c2 = p.getInitComp();
          }
      
          // if the protocol involves the input component
          if ( c2 != null )
          {
            // get the transitions of the the "other side" (of the protocol)
            //  who may be sending the message that the receive event is representing
            st2 = c2.getStateTable();
            transitions2 = st2.getTransitions();
      
            if ( transitions2 != null )
            {
              for ( j = 0 ; j < transitions2.size() ; j++ )
              {
                trans2 = (Transition) transitions2.elementAt( j );
                sendEvents = trans2.getSendEvents();
                
                if ( sendEvents != null )
                {
                  for ( k = 0 ; k < sendEvents.size() ; k++ )
                  {
                    // compare the current send event to the input receive event
                    se2 = (SendEvent) sendEvents.elementAt( k );
                    // Transitions already recorded in trans's match list are left out, so a pair
                    // confirmed earlier is not offered again. A null match list counts as no
                    // matches.
                    if ( ( trans.getTransMatches() == null || !trans.getTransMatches().contains( trans2 ) ) && se2.getEvent().corresponds( re.getEvent() ) )
                    {
                      // The candidate remembers the particular send event that matched, because
                      // matchUpAmbiguous pairs that event with re when it asks the user.
                      obj = new AgentCompTrans( c2.getParent(), c2, st2, trans2 );
                      obj.setSe( se2 );
       
                      if ( ambigTransitions == null ) ambigTransitions = new Vector();
                      // contains() uses AgentCompTrans.equals, so whether duplicates get removed
                      // depends on how that class defines equality.
                      if ( !ambigTransitions.contains( obj ) ) ambigTransitions.add( obj );
                    }
                  } // k
                }
              } // j
            } // transitions2 != null
          } // c2 != null
        } // reProtocols.contains( p )
      } // i
      
      return ambigTransitions;
    }
    else
    {
      return ambigTransitions;
    }
  }
  
  /**
   * Works like the receive-event version in reverse. It walks only the protocols of the send
   * event, not all system protocols, and finds transitions on the other side whose receive event
   * corresponds to se. Returns null when there is no candidate or se has no protocols.
   */
  public Vector ambiguous( Component c, Transition trans, SendEvent se )
  {
    int i;
    int j;

    Vector protocols = sys.protocols;
    Vector seProtocols = se.getProtocols();
    Vector ambigTransitions = null;

    Vector transitions2;
    ReceiveEvent re2;
    Transition trans2;
    Protocol p;
    Component c2;
    StateTable st2;
    AgentCompTrans obj;

    // go through every protocol of the send event
    if ( seProtocols != null )
    {
      for ( i = 0 ; i < seProtocols.size() ; i++ )
      {
        p = (Protocol) seProtocols.elementAt( i );
      
        c2 = null;
        if ( p.getInitComp() == c )
        {
          c2 = p.getRespComp();
        }
        else if ( p.getRespComp() == c )
        {
          c2 = p.getInitComp();
        }
      
        // if the protocol involves the input component
        if ( c2 != null )
        {
          // get the transitions of the the "other side" 
          //   (of the protocol) that may receive the message
          //    sent by the send event
          st2 = c2.getStateTable();
          transitions2 = st2.getTransitions();
      
          if ( transitions2 != null )
          {
            for ( j = 0 ; j < transitions2.size() ; j++ )
            {
              trans2 = (Transition) transitions2.elementAt( j );
              re2 = trans2.getReceiveEvent();
              
              // compare the current receive event to the input send event
              if ( ( trans.getTransMatches() == null || !trans.getTransMatches().contains( trans2 ) ) && re2 != null && re2.getEvent().corresponds( se.getEvent() ) )
              {
                obj = new AgentCompTrans( c2.getParent(), c2, st2, trans2 );
                obj.setRe( re2 );

                if ( ambigTransitions == null ) ambigTransitions = new Vector();
                if ( !ambigTransitions.contains( obj ) ) ambigTransitions.add( obj );
              }
            } // j < transitions2.size()
          }
        } // c2 != null
      } // i < seProtocols.size()
    
      return ambigTransitions;
    } // seProtocols != null
    else
    {
      return ambigTransitions;
    }
  }

  /**
  * This method sets t2, the match of t, as a start transition and gives it
  *   the conversation name taken from t (or from se).
  *
  * @param Transition t, the start transition
  * @param Transition t2, the matching transition that is set as a start transition as well
  * @param SendEvent se, the send event of the matched pair
  */
  void checkStart( Transition t, Transition t2, SendEvent se )
  {
    String convName;
    
    // When t is driven by a receive event, t2 is the sender side and takes t's first conversation
    // name. When t2 has protocols, its names are replaced. Otherwise the name is appended, and se
    // also carries it so createConversations can find the event later.
    if ( t.getReceiveEvent() != null )
    {
      if ( t2.getProtocols() != null )
      {
        t2.setStart( true );
        t2.setConvNames( new Vector() ); // make a new vector (so old conversations won't matter)
        // t.getConvNames() must hold at least one element here, or elementAt(0) throws.
        t2.getConvNames().add( (String) t.getConvNames().elementAt( 0 ) );
      }
      else
      {
        t2.setStart( true );
        if ( t2.getConvNames() == null ) t2.setConvNames( new Vector() );
        t2.getConvNames().add( (String) t.getConvNames().elementAt( 0 ) );
        se.setConvName( (String) t.getConvNames().elementAt( 0 ) );
      }
    }
    else
    {
      // When t has exactly one name, that name is used. Otherwise se's own name chooses it, so
      // with several names se must already carry one, or a null name is stored.
      if ( t.getConvNames().size() == 1 )
      {
        convName = (String) t.getConvNames().elementAt( 0 );
      }
      else
      {
        convName = se.getConvName();
      }
        
      t2.setStart( true );
      t2.setConvNames( new Vector() ); // make a new vector (so old conversations won't matter)
      t2.getConvNames().add( convName );
    }
  }

  /**
  * This method creates the Conversation objects and all the corresponding AUT versions
  *   of the Conversation object, and matches each start transition with its corresponding
  *   matches (if any), specifying those transitions as belonging to the new conversatoin.
  */
  void createConversations()
  {
    int i;
    int j;
    int k;
    int l;
    int m;

    Vector agents = sys.agents;
    Vector conversations = sys.conversations;
    Vector matches;
    Vector components;
    Vector transitions;
    Vector sendEvents;
    Agent a;
    Component c;
    StateTable st;
    Transition t;
    AgentCompTrans obj;
    Agent a2;
    Component c2;
    Transition t2;
    Conversation conv = null;
    ATconversation atConv;
    SendEvent se;
    String newConvName;
    String cname;

    if ( agents != null )
    {
      for ( i = 0 ; i < agents.size() ; i++ )
      {
        a = (Agent) agents.elementAt( i );
        components = a.getComponents();

        if ( components != null )
        {
          for ( j = 0 ; j < components.size() ; j++ )
          {
            c = (Component) components.elementAt( j );
            st = c.getStateTable();
            transitions = st.getTransitions();
    
            if ( transitions != null )
            {
              for ( k = 0 ; k < transitions.size() ; k++ )
              {
                t = (Transition) transitions.elementAt ( k );                

                // Only matched start transitions driven by a receive event seed conversations.
                // Their partner start transitions, which have no receive event, are reached
                // through getMatches, so each confirmed pair yields one conversation and not two.
                if ( t.isStart() && t.getReceiveEvent() != null && t.getConvNames() != null && t.isMatched() )
                {
                  obj = new AgentCompTrans( a, c, st, t );
                  cname = (String) t.getConvNames().elementAt( 0 );
                  // Each match produces its own conversation with a fresh name derived from cname.
                  // A start transition with three matching senders therefore gets three
                  // conversations.
                  matches = getMatches( obj, cname );
                  for ( l = 0 ; l < matches.size() ; l++ )
                  {
                    obj = (AgentCompTrans) matches.elementAt( l );
                    a2 = obj.getAgent();
                    c2 = obj.getComponent();
                    t2 = obj.getTransition();
                
                    // make the new conversation
                    newConvName = sys.getNewConversationName( cname );
                    conv = new Conversation( newConvName );
                
                    // The AUT conversation takes the next key from atSys, so its key order follows
                    // the order of creation here.
                    atConv = new ATconversation( sys.version, sys.atSys.getNextKey() );
                    atConv.setName( newConvName );
                    conv.setAtConversation( atConv );
                
                    sys.conversations.add( conv );
                    sys.atSys.addConvs( atConv );
                    // The receiving side (a) is the responder and the matched sending side (a2) is
                    // the initiator. Coordinates are set only after both are assigned, since they
                    // are read back from conv.
                    conv.setResp( a );
                    conv.setInit( a2 );
                    conv.getAtConversation().setCoordinates(conv.getInit().getAtAgent(), conv.getResp().getAtAgent());
                
                    if ( t.getConversations() == null ) t.setConversations( new Vector() );
                    if ( t2.getConversations() == null ) t2.setConversations( new Vector() );
                
                    t.getConversations().add( conv );
                    t2.getConversations().add( conv );

                    // add the new conversation to the send events of t2 that carry the old conversation name
                    if ( t2.getProtocols() == null )
                    {
                      sendEvents = t2.getSendEvents();
                      // Assumes getSendEvents() is non-null for such a t2; a null here would
                      // throw.
                      for ( m = 0 ; m < sendEvents.size() ; m++ )
                      {
                        se = (SendEvent) sendEvents.elementAt( m );
                        if ( se.getConvName() != null && se.getConvName().equals( cname ) )
                        {
                          if ( se.getConversations() == null ) se.setConversations( new Vector() );
                          se.getConversations().add( conv );
                        }
                      }
                    }
                  } // l
                } // start && has receive event && matched
              } // k
            } // transitions != null 
          } // j
        } // components != null
      } // i
    } // agents != null
  }

  /**
  * This method returns the matched start transitions without a receive event, in other
  *   components, that carry the given conversation name.
  *
  * @param AgentCompTrans o, the agent/comp/trans object whose matches we want
  *
  * @param String cname, the conversation name the matches must have
  *
  * @return Vector - a vector containing AgentCompTrans objects for transitions matched as
  *   those that may need to start the new conversation
  */
  Vector getMatches( AgentCompTrans o, String cname )
  {
    int i;
    int j;
    int k;

    Vector matches = new Vector();
    AgentCompTrans newObj = null;

    Agent a;
    Component c;
    Vector agents = sys.agents;
    Vector components;
    Vector transitions;
    StateTable st;
    Transition t;
    Transition t1 = o.getTransition();

    if ( agents != null )
    {
      for ( i = 0 ; i < agents.size() ; i++ )
      {
        a = (Agent) agents.elementAt( i );
        components = a.getComponents();

        if ( components != null )
        {
          for ( j = 0 ; j < components.size() ; j++ )
          {
            c = (Component) components.elementAt( j );
            st = c.getStateTable();
            transitions = st.getTransitions();

            // don't look at the same component for potential match transitions
            if ( c != o.getComponent() && transitions != null )
            {
              for ( k = 0 ; k < transitions.size() ; k++ )
              {
                // get potential match transitions
                t = (Transition) transitions.elementAt ( k );
                // A candidate must be in t1's match list, have no receive event, be a start
                // transition, carry cname and be marked matched. This is the sending partner side
                // of a confirmed pair.
                if ( t1.getTransMatches() != null && t1.getTransMatches().contains( t ) && t.getReceiveEvent() == null && t.isStart() && t.hasConvName( cname ) && t.isMatched() )
                {
                  // found a match
                  newObj = new AgentCompTrans( a, c, st, t );
                  matches.add( newObj );
                }
              } // k
            } // other component && transitions != null
          } // j
        } // components != null
      } // i
    } // agents != null

    return matches;
  }

  /**
  * This method goes through every start transition of the system and matches it up
  *   with its ambiguous selections (see matchUpAmbiguous).
  */  
  void matchConversations()
  {
    int i;
    int j;
    int k;
    
    Vector agents = sys.agents;
    Vector components;
    Vector transitions;
    Agent a;
    Component c;
    StateTable st;
    Transition t;
    
    // Reset on every run, so each pass asks about every pair again.
    asked = new Vector();

    if ( agents != null )
    {
      for ( i = 0 ; i < agents.size() ; i++ )
      {
        a = (Agent) agents.elementAt( i );
        components = a.getComponents();
        
        if ( components != null )
        {
          for ( j = 0 ; j < components.size() ; j++ )
          {
            c = (Component) components.elementAt( j );
            st = c.getStateTable();
            transitions = st.getTransitions();
            
            if ( transitions != null )
            {
              for ( k = 0 ; k < transitions.size() ; k++ )
              {
                t = (Transition) transitions.elementAt ( k );
                // Forces a collection for every transition visited. This costs time in proportion
                // to the number of transitions but does not affect the results.
                System.gc();
                
                // Only start transitions are offered for matching. Names given by checkStart can
                // make more transitions start transitions during this same loop, and those that
                // come later in the iteration are then visited too.
                if ( t.isStart() )
                {
                  matchUpAmbiguous( t, st, c, a );
                } // t.isStart()
              } // k
            } // transitions != null
          } // j
        } // components != null
      } // i
    } // agents != null
  }
  
  /**
  * This method takes a transition and the component which contains it, finds the
  *   transitions of other components that may match its receive event (or, if it has
  *   none, its send events), and asks the user about each send/receive pair once.
  *   Confirmed pairs are recorded as matches and given a new conversation name.
  * 
  * @param Transition t, the base transition which may be ambiguous
  *
  * @param StateTable st, the state table referenced by the component from which
  *   these transitions came
  * 
  * @param Component c, the component which contains the current transition
  *
  * @param Agent a, the agent which contains the component
  */
  void matchUpAmbiguous( Transition t, StateTable st, Component c, Agent a )
  {
    int j;
    int i;
    int value;
    
    Agent a2;
    Component c2;
    Vector sendEvents;
    Vector ambigTransitions;
    AgentCompTrans obj;
    ReceiveEvent re;
    SendEvent se;
    SendReceivePair srp;
    String newConvName;
    String cname;
    String cname2;
    Transition t2;
    Vector updated;
                       
    // compare up the receive events
    re = t.getReceiveEvent();
    if ( re != null )
    {
      ambigTransitions = ambiguous( c, t, re );

      if ( ambigTransitions != null )
      {
        for ( j = 0 ; j < ambigTransitions.size() ; j++ )
        {
          obj = (AgentCompTrans) ambigTransitions.elementAt( j );
          a2 = obj.getAgent();
          c2 = obj.getComponent();
          st = obj.getStateTable();
          t2 = obj.getTransition();
          se = obj.getSe();

          // A pair is recorded as asked whether the user confirms it or not, so a rejected pair is
          // never offered again.
          if ( !alreadyAsked( se, re ) ) // only need to ask the question once for each send/receive pair
          { 
            // One window is built lazily and reused for every question. run() disposes of it after
            // matching.
            if ( cw == null ) cw = new ConversationWindow(sys.version);
            cw.loadWindow( a2, a, c2, c, t2, t, se, re, sys );
            value = cw.getValue();
            System.gc();

            srp = new SendReceivePair( se, re );
            asked.add( srp );

            // the user confirmed the match
            if ( value == 1 )
            {
              checkStart( t, t2, se );

              // A fresh name for this pair. The old names of both sides are renamed to it
              // throughout their match chains, which merges them into one conversation.
              newConvName = sys.getConvName();

              if ( se.getEventMatches() == null ) se.setEventMatches( new Vector() );
              if ( re.getEventMatches() == null ) re.setEventMatches( new Vector() );
              if ( se.getTransMatches() == null ) se.setTransMatches( new Vector() );
              if ( re.getTransMatches() == null ) re.setTransMatches( new Vector() );

              se.getEventMatches().add( re );
              re.getEventMatches().add( se );
              // Each event records the transition on the opposite side. That is the list
              // ambiguous() checks through trans.getTransMatches(), which keeps confirmed partners
              // from being offered again.
              re.getTransMatches().add( t2 );
              se.getTransMatches().add( t );

              // The old names must be read before setConvName overwrites se and re below, or the
              // renames that follow would look for the new name.
              cname  = se.getConvName();
              if ( cname == null ) cname = (String) t.getConvNames().elementAt( 0 );
              // Assumes t2 has a name. After checkStart this is always true, since checkStart adds
              // one.
              cname2 = (String) t2.getConvNames().elementAt( 0 );

              updated = new Vector();
              // Both ends are seeded so that the recursion in updateMatches stops before it goes
              // back into them, even when t and t2 list each other.
              updated.add( t ); // keep from revisiting originating transition
              updated.add( t2 );

              se.setConvName( newConvName );
              re.setConvName( newConvName );

              t.updateConvName( cname, newConvName );
              updateMatches( t, cname, newConvName, updated );

              t2.updateConvName( cname2, newConvName );
              updateMatches( t2, cname2, newConvName, updated );

              t.setMatched( true );
              t2.setMatched( true );
            }
          }
        } // j
      } // ambigTransitions != null
    } // re != null
    else // no receive event - compare up the send events
    {
      sendEvents = t.getSendEvents();

      if ( sendEvents != null )
      {
        for ( i = 0 ; i < sendEvents.size() ; i++ )
        {
          se = (SendEvent) sendEvents.elementAt( i );
          ambigTransitions = ambiguous( c, t, se );

          if ( ambigTransitions != null )
          {
            for ( j = 0 ; j < ambigTransitions.size() ; j++ )
            {
              obj = (AgentCompTrans) ambigTransitions.elementAt( j );
              a2 = obj.getAgent();
              c2 = obj.getComponent();
              st = obj.getStateTable();
              t2 = obj.getTransition();
              re = obj.getRe();
              
              if ( !alreadyAsked( se, re ) ) // only need to ask the question once for each send/receive pair
              {
                if ( cw == null ) cw = new ConversationWindow(sys.version);
                // The argument order is swapped from the receive case, because here t is the
                // sender.
                cw.loadWindow( a, a2, c, c2, t, t2, se, re, sys );
                value = cw.getValue();
                System.gc();

                srp = new SendReceivePair( se, re );
                asked.add( srp );

                // the user confirmed the match
                if ( value == 1 )
                {
                  checkStart( t, t2, se );

                  newConvName = sys.getConvName();
                
                  if ( se.getEventMatches() == null ) se.setEventMatches( new Vector() );
                  if ( re.getEventMatches() == null ) re.setEventMatches( new Vector() );
                  if ( se.getTransMatches() == null ) se.setTransMatches( new Vector() );
                  if ( re.getTransMatches() == null ) re.setTransMatches( new Vector() );

                  se.getEventMatches().add( re );
                  re.getEventMatches().add( se );
                  // Here t is the sender, so re records t and se records t2, mirroring the receive
                  // branch.
                  re.getTransMatches().add( t );
                  se.getTransMatches().add( t2 );

                  cname  = se.getConvName();
                  if ( cname == null ) cname = (String) t.getConvNames().elementAt( 0 );
                  cname2 = (String) t2.getConvNames().elementAt( 0 );
                
                  updated = new Vector();
                  updated.add( t ); // keep from revisiting originating transition
                  updated.add( t2 );

                  se.setConvName( newConvName );
                  re.setConvName( newConvName );
                
                  t.updateConvName( cname, newConvName );
                  updateMatches( t, cname, newConvName, updated );
                
                  t2.updateConvName( cname2, newConvName );
                  updateMatches( t2, cname2, newConvName, updated );

                  t.setMatched( true );
                  t2.setMatched( true );
                }
              }
            } // j
          } // ambigTransitions != null
        } // i
      } // sendEvents != null
    } // no receive events
  }
  
  void newMethod()
  {
  }
  
  /**
  * This method goes through and gets rid of any "unattached ends"  - which are
  *   end transitions with no conversation attached to them.
  */
  void removeExtraEnds()
  {
    int i;
    int j;
    int k;
    
    Agent a;
    Component c;
    StateTable st;
    Transition t;
    
    Vector agents = sys.agents;
    Vector components;
    Vector transitions;

    if ( agents != null )
    {
      for ( i = 0 ; i < agents.size() ; i++ )
      {
        a = (Agent) agents.elementAt( i );
        components = a.getComponents();

        if ( components != null )
        {
          for ( j = 0 ; j < components.size() ; j++ )
          {
            c = (Component) components.elementAt( j );
            st = c.getStateTable();
            transitions = st.getTransitions();

            if ( transitions != null )
            {
              for ( k = 0 ; k < transitions.size() ; k++ )
              {
                // check for unattached end transition
                t = (Transition) transitions.elementAt ( k );
                // A null conversation list marks an end that no created conversation reached. An
                // empty but non-null list is kept.
                if ( t.isEnd() && t.getConversations() == null )
                {
                  // get rid of unattached ends
                  t.setEnd( false );
                }
              } // k
            } // transitions != null
          } // j
        } // components != null
      } // i
    } // agents != null
  }

  /**
  * This method serves as the main thread for phase two.  This thread will
  * wait until phase one has finished, then run the phase two transforms, figure out which
  * transitions match each other in the system (asking the user about ambiguous send
  * and receive events), create the Conversation objects and corresponding
  * AUT versions of conversations, and finally clear the end flag of end transitions
  * that belong to no conversation.
  */
  public synchronized void run()
  {
    // Polls every 100 ms until phase one is finished. Interrupts are swallowed, so the loop can
    // only end when phaseOneDone becomes true.
    while( !sys.phaseOneDone )
    {
      try { Thread.sleep( 100 ); } catch ( Exception e ) { }
    }

    // run the phase two transforms
    new Transform10( sys );
    new Transform11( sys );
    new Transform12( sys );
    new Transform19( sys );
    new Transform25( sys );
    new Transform28a( sys );
    new Transform29( sys );

    // determine system converations
    matchConversations();
    if ( cw != null ) cw.dispose();
    System.gc();
    
    // Transform25 runs a second time after matching, presumably over the names and flags that
    // matching changed.
    new Transform25( sys );
    new Transform31( sys );
    
    // create conversations and match them to transitions
    createConversations();
    // Runs after createConversations so it can see the conversations attached to transitions and
    // events.
    new Transform32( sys );

    // drop ends not attached to any conversation
    removeExtraEnds();
    
    if ( debug )
    {
      System.out.println();
      System.out.println( "After phase 2: " );
      sys.show();
    }

    // show that the system is now transformed up to phase 2
    sys.phaseTwoDone = true;
  }
  
  /**
  * This method recursively updates the conversation names of all the match transitions
  *   of the input transition, along with their receive events and send events that
  *   carry the old name.
  * 
  * @param Transition t, the tranistion whose match conversations we want to alter
  *
  * @param String oldName, the old name that needs to be replaced with the string "newName"
  * 
  * @param String newName, the new name for the converation which replaces oldName
  *
  * @param Vector updated, the transitions already visited
  */
  void updateMatches( Transition t, String oldName, String newName, Vector updated )
  {
    int i;
    int j;
    
    String cname;
    
    Vector matches = t.getTransMatches();
    Vector sendEvents;
    
    Transition t2;
    ReceiveEvent re;
    SendEvent se;
    
    if ( matches != null )
    {
      for ( i = 0 ; i < matches.size() ; i++ )
      {
        t2 = (Transition) matches.elementAt( i );
        
        // update the name of the transition
        t2.updateConvName( oldName, newName );

        // update the conversation name on the receive event, if there is one
        re = t2.getReceiveEvent();
        if ( re != null && re.getConvName() != null && re.getConvName().equals( oldName ) ) 
        {
          re.setConvName( newName );
        }
        
        // update the conversation name on the send events that carry the old name
        sendEvents = t2.getSendEvents();
        if ( sendEvents != null )
        {
          for ( j = 0 ; j < sendEvents.size() ; j++ )
          {
            se = (SendEvent) sendEvents.elementAt( j );
            cname = se.getConvName();
            if ( cname != null && cname.equals( oldName ) ) se.setConvName( newName );
          }
        }
        
        if ( !updated.contains( t2 ) )
        {
          updated.add( t2 );
          updateMatches( t2, oldName, newName, updated );
        }
      }
    }
  }
}
