"""The "我的" tab: collections, notes and system messages.

Tables read here (written by the screens that collect, take notes or change orders):
  'favorites'     rows {uid, mark: 'law'|'case'|'article', id, title}   (id: the law comid / case id / article id)
  'articles', 'article_comments'  (seed/cases.json): an article favourite is listed with its article's fields
  'law_notes'     rows {uid, id (the law's comid), title (law title), itemid (section id), path (section label),
                        content, time}
  'case_notes'    rows {uid, id (the case id), title (case title), itemid, path, content, time}
  'notifications' rows {id, userid, orderid ('' for a plain system notice), msg, time}
Newest rows are listed first.
"""
import re

from server import action, ajax, find, select, page_of, to_int


def _newest_first(rows):
    return list(reversed(rows))


def _favorite(r):
    row = {'id': str(r.get('id')), 'title': r.get('title', '')}
    if r.get('mark') == 'article':
        a = find('articles', id=r.get('id')) or {}
        row.update({'url': 'http://www.portal.example/cms/a/%s.html' % r.get('id'),
                    'summary': re.sub('<[^>]*>', '', a.get('content', ''))[:60],
                    'thumbnail': a.get('thumbnail', ''), 'showImage': a.get('showImage', ''),
                    'createTime': a.get('createTime', ''), 'viewCount': str(to_int(a.get('viewCount'))),
                    'commentCount': str(len(select('article_comments', aid=r.get('id')))),
                    'classic': a.get('classic', ''), 'linkUrl': a.get('linkUrl', '')})
    return row


@ajax('favorite_getlist')
def favorite_getlist(p):
    rows = _newest_first(select('favorites', uid=p.get('uid', ''), mark=p.get('mark', '')))
    return {'rescode': '0', 'content': [_favorite(r) for r in page_of(rows, p, 10)]}


def _notes(table_name, p):
    groups = []
    by_doc = {}
    for r in _newest_first(select(table_name, uid=p.get('uid', ''))):
        doc = str(r.get('id'))
        if doc not in by_doc:
            by_doc[doc] = {'title': r.get('title', ''), 'docid': doc, 'notes': []}
            groups.append(by_doc[doc])
        by_doc[doc]['notes'].append({'itemid': str(r.get('itemid', '')), 'path': r.get('path', ''),
                                     'content': r.get('content', ''), 'time': r.get('time', '')})
    return {'rescode': '0', 'content': {'code': 1, 'notes': [{'result': g} for g in page_of(groups, p, 5)]}}


@ajax('my_law_notes')
def my_law_notes(p):
    return _notes('law_notes', p)


@ajax('my_case_notes')
def my_case_notes(p):
    return _notes('case_notes', p)


@action('get_notifylist')
def get_notifylist(p):
    rows = _newest_first(select('notifications', userid=p.get('userid', '')))
    return {'code': 0, 'content': [{'orderid': r.get('orderid', ''), 'time': r.get('time', ''), 'msg': r.get('msg', '')}
                                   for r in page_of(rows, p, 10)]}

